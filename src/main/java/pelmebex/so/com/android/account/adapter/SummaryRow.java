/*
 * Data holder for one period: a title, income, expense and balance in cents, plus its first and last day (yyyyMMdd).
 */
package pelmebex.so.com.android.account.adapter;

public final class SummaryRow {

	public String title;
	
	public int income;	//收入
	
	public int expense;	//支出

	public int balance; //结余

	public int startDate;

	public int endDate;
}
