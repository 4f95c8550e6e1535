/*
 * Holds one page of parsed categories, its paging numbers, and the Category that parsed it.
 */
package pelmebex.so.com.android.database;

import java.util.ArrayList;

public final class ClassPage {
	public int count;
	public int pageCount;
	public int pageIndex;
	public int pageSize;
	public ArrayList items;
	final Category owner;

	public ClassPage(Category category) {
		owner = category;
		items = new ArrayList();
	}
}
