/*
 * Drives the accounting home screen with Robolectric. Records of known kind, age and amount are
 * stored, then the screen is opened. Each of its six period rows is checked against sums worked
 * out here by inPeriod, which applies the period date rules on its own. The same screen is then
 * checked for its header totals, for opening a period row into its record list, and for the
 * intents its add and settings buttons start.
 */
package pelmebex.so.com.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Test;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.adapter.SummaryRow;
import pelmebex.so.com.android.account.set.AccountSetActivity;
import pelmebex.so.com.android.activitys.AccountMainActivity;

public class AccountMainTest extends AccountTestBase {

	@Test
	public void theSixPeriodRowsAndTheTotalsSumTheRecordsAndARowOpensItsList() {
		LocalDate today = LocalDate.now();
		// Each entry is {kind, days before today, amount in cents}, with kind 0 for expense and 1
		// for income. The ages run from 0 to 500 days, so some records fall outside every period
		// row but still count in the header totals.
		int[][] entries = { { 0, 0, 100 }, { 1, 0, 5000 }, { 0, 3, 200 }, { 0, 20, 400 }, { 1, 40, 800 },
				{ 0, 200, 1600 }, { 0, 400, 3200 }, { 1, 500, 6400 } };
		for (int[] e : entries) {
			record(e[0], e[2], today.minusDays(e[1]));
		}
		record(2, 99900, today);	// a transfer is neither income nor expense

		AccountMainActivity home = open(AccountMainActivity.class, null);
		ListView rows = (ListView) home.findViewById(R.id.com_listview);
		String[] titles = { "今天", "一周", "本月", "上月", "本年", "上年" };
		assertEquals(6, rows.getAdapter().getCount());
		for (int p = 0; p < 6; p++) {
			int[] sums = new int[2];
			for (int i = 0; i < entries.length; i++) {
				// The expected sum for a period uses the same rule for every entry, so the row
				// must add exactly the records whose day inPeriod accepts.
				if (inPeriod(p, today, today.minusDays(entries[i][1]))) {
					sums[entries[i][0]] += entries[i][2];
				}
			}
			SummaryRow row = (SummaryRow) rows.getAdapter().getItem(p);
			assertEquals(titles[p], row.title);
			assertEquals(titles[p], sums[0], row.expense);
			assertEquals(titles[p], sums[1], row.income);
			assertEquals(titles[p], sums[1] - sums[0], row.balance);
		}
		// The header totals cover every stored record whatever its age. Expenses
		// 100+200+400+1600+3200 = 5500 cents show as -55.00. Income 5000+800+6400 = 12200 shows as
		// +122.00, and the difference 6700 shows as +67.00. The 99900-cent transfer counts in
		// neither.
		assertEquals("-55.00￥", text(home, R.id.txt_outMoney));
		assertEquals("+122.00￥", text(home, R.id.txt_inMoney));
		assertEquals("+67.00￥", text(home, R.id.txt_jieyuMoney));

		// 上月 opens the list of last month's records.
		rows.performItemClick(null, 3, 3);
		// follow fails unless the row click started AccountListActivity, and then opens it with
		// that intent.
		AccountListActivity list = follow(home, AccountListActivity.class);
		int inLastMonth = 0;
		for (int i = 0; i < entries.length; i++) {
			if (inPeriod(3, today, today.minusDays(entries[i][1]))) {
				inLastMonth++;
			}
		}
		// The list holds two rows beyond last month's records, so its count is compared with the
		// records counted by the same period rule.
		assertEquals(2 + inLastMonth, ((ListView) list.findViewById(R.id.com_listview)).getAdapter().getCount());

		int[] buttons = { R.id.btn_add, R.id.btn_addin, R.id.btn_zhuanzhang };
		// The button at index i must start AccountAddActivity with type extra i.
		for (int type = 0; type < 3; type++) {
			click(home, buttons[type]);
			Intent add = shadowOf(home).getNextStartedActivity();
			assertEquals(AccountAddActivity.class.getName(), add.getComponent().getClassName());
			assertEquals(type, add.getIntExtra("type", -1));
		}
		click(home, R.id.btn_cancel);
		assertEquals(AccountSetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The home tab's periods: today, the last seven days, this month, last month, this year, last year. */
	private static boolean inPeriod(int period, LocalDate today, LocalDate d) {
		// minusMonths(1) crosses year ends, so in January case 3 compares against December of the
		// previous year.
		LocalDate lastMonth = today.minusMonths(1);
		switch (period) {
		case 0:
			return d.equals(today);
		case 1:
			// This covers seven days counting today, from six days back to today. No entry lies in
			// the future, so no upper bound is needed.
			return !d.isBefore(today.minusDays(6));
		case 2:
			return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
		case 3:
			return d.getYear() == lastMonth.getYear() && d.getMonth() == lastMonth.getMonth();
		case 4:
			return d.getYear() == today.getYear();
		default:
			return d.getYear() == today.getYear() - 1;
		}
	}
}
