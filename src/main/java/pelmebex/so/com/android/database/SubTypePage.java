/*
 * Holds one parsed page of sub-category records together with its total count, page index, page
 * size and page total, as filled in by SubCategory.parsePage.
 */
package pelmebex.so.com.android.database;

import java.util.ArrayList;

public final class SubTypePage {

	public int count;// 总行数
	public int pageIndex;// 当前页
	public int pageSize;// 每页行数
	public int pageCount;// 总页数
	public ArrayList<SubCategory> items;// 结果集
	
	final SubCategory owner;
	public SubTypePage(SubCategory notice) {
		this.owner=notice;
		items=new ArrayList<SubCategory>();
		 
	}
}
