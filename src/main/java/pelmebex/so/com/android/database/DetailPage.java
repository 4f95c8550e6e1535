/*
 * Holds one page of records plus its paging counters, filled by AccountRecord.parsePage; items
 * starts empty.
 */
package pelmebex.so.com.android.database;

import java.util.ArrayList;

//明细中每一页的组记录
public final class DetailPage
{
    final AccountRecord owner;
    public DetailPage(AccountRecord owner)
    {
        this.owner = owner;
        this.items = new ArrayList();
    }
public  ArrayList items;
          public int count;
          public int pageCount;
          public int pIndex;
          public  int pSize;

}
