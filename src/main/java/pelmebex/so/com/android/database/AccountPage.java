/*
 * Holds one page of a reply parsed by AccountClassRecord.parsePage: the reply's count and paging
 * fields plus the parsed records.
 */
package pelmebex.so.com.android.database;

import java.util.ArrayList;

/**
 * 账款目录分页
 */
public final class AccountPage {
    public AccountPage(AccountClassRecord record) {
        items = new ArrayList();
        mRecord = record;
    }

    final AccountClassRecord mRecord;
    public int count;
    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public ArrayList items;
}
