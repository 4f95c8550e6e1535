/*
 * Plain holder for one month's income, expense and balance, plus that month's year and month.
 */
package pelmebex.so.com.android.account.adapter;

// 按月统计中一个月的收入、支出和结余(分)
public final class AmountTotals {
	public String title;
	public int income;
	public int expense;
	public int balance;
	public int year;
	public int month;
	public int expandState;
	public int hasDetails;
}
