/*
 * Holds one page of a reply parsed by ClassGroup.parsePage: the reply's count and paging fields
 * plus the parsed groups.
 */
package pelmebex.so.com.android.database;

import java.util.ArrayList;

/**
 * 目录组分页
 */
public final class TypePage {
    public TypePage(ClassGroup typeRecord) {
        items = new ArrayList();
        owner = typeRecord;
    }

    final ClassGroup owner;
    public int count;
    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public ArrayList items;
}
