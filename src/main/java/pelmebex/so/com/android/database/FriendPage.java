/*
 * Holds one page of FriendRecord results built by FriendRecord.parsePage: the paging counters, the
 * records, and the record that did the parsing as owner.
 */
package pelmebex.so.com.android.database;

/**
 * 实体类的分页数据封装
 *
 */
    public final class FriendPage {
        public int pageIndex;
        public int pageSize;
        public int pageCount;
        public int count;
        public java.util.ArrayList items;
        final FriendRecord owner;

        public FriendPage(FriendRecord owner) {
            this.owner = owner;
            items = new java.util.ArrayList();
        }

    }
