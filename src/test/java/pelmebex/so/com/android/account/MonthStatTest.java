/*
 * Checks the month statistics list. Row 0 is this month and row 1 last month, each showing
 * expense, income and balance, with a button that expands the row into that month's records.
 * Records sit on the first day of both months so they land in known rows. The test then taps a
 * record to open its details, collapses the row, and expands a month with no records, both in a
 * fresh view and in a recycled one.
 */
package pelmebex.so.com.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.stat.AccountMonthStatActivity;
import pelmebex.so.com.android.database.AccountRecord;

public class MonthStatTest extends AccountTestBase {

	@Test
	public void aMonthRowShowsItsTotalsAndExpandsToItsRecords() {
		LocalDate thisMonth = LocalDate.now().withDayOfMonth(1);
		record(0, 700, thisMonth);
		AccountRecord income = record(1, 1000, thisMonth);
		record(0, 250, thisMonth.minusMonths(1));

		// No intent is passed, so the screen opens in its default state, listing months from the
		// current one.
		AccountMonthStatActivity stat = open(AccountMonthStatActivity.class, null);
		ListView months = (ListView) stat.findViewById(R.id.com_listview);
		// Rows come straight from the adapter, not from laid-out children, so each getView call
		// gives a detached row to inspect.
		View current = months.getAdapter().getView(0, null, months);
		assertEquals(String.format("%02d月", thisMonth.getMonthValue()), text(current, R.id.txt_title));
		// Amounts are in cents: 700 shows as 7.00. The balance 1000 - 700 = 300 shows as +3.00,
		// and last month's single 250 expense gives -2.50.
		assertEquals("支出:\r\n7.00", text(current, R.id.txt_out));
		assertEquals("收入:\r\n10.00", text(current, R.id.txt_in));
		assertEquals("结余:\r\n+3.00", text(current, R.id.txt_jy));
		assertEquals("结余:\r\n-2.50", text(months.getAdapter().getView(1, null, months), R.id.txt_jy));

		ListView records = (ListView) current.findViewById(R.id.lv_data);
		assertEquals(View.GONE, records.getVisibility());
		current.findViewById(R.id.btn_open).performClick();
		assertEquals(View.VISIBLE, records.getVisibility());
		assertEquals(2, records.getAdapter().getCount());
		// The test does not fix the order of the two records in the expanded list, so it finds the
		// income record's position before tapping it.
		int at = ((AccountRecord) records.getAdapter().getItem(0)).mid == income.mid ? 0 : 1;
		records.performItemClick(null, at, at);
		// The detail screen is started for a result and carries the record's mid as "id".
		Intent detail = shadowOf(stat).getNextStartedActivityForResult().intent;
		assertEquals(AccountInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(income.mid, detail.getIntExtra("id", -1));
		current.findViewById(R.id.txt_title).performClick();
		assertEquals(View.GONE, records.getVisibility());

		// A month without records expands to the empty text.
		View empty = months.getAdapter().getView(2, null, months);
		// Tapping the row background also expands it.
		empty.findViewById(R.id.btn_bg).performClick();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.lv_data).getVisibility());
		// Bound again into the row that showed this month's records, it still shows the empty text.
		View reused = months.getAdapter().getView(2, current, months);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.txt_empty).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.lv_data).getVisibility());
	}

	/**
	 * Reads text from a row view; the base class helper of the same name takes an Activity.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
