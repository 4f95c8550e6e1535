/*
 * Robolectric tests of the period list and the record detail screen on AccountTestBase helpers.
 * The list's adapter starts with two rows that are not single records, item 0 being a total,
 * followed by one row per record in the period. Filters, taps, long-press deletion and the date
 * picker are checked against it, with the home tab open to see its totals follow each deletion.
 */
package pelmebex.so.com.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.AccountMainActivity;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.RecordDao;

public class AccountListTest extends AccountTestBase {

	@Test
	public void theListFiltersByKindOpensADetailAndDeletesAfterALongPress() {
		LocalDate today = LocalDate.now();
		AccountRecord expense = record(0, 500, today);
		record(1, 2000, today);
		record(2, 300, today);
		record(0, 9900, today.minusYears(2));	// outside the period
		AccountMainActivity home = open(AccountMainActivity.class, null);
		AccountListActivity list = open(AccountListActivity.class, new Intent()
				.putExtra("startdate", ymd(today)).putExtra("enddate", ymd(today)).putExtra("title", "今天"));

		// Two leading rows plus the three records from today; the two-year-old one is outside.
		assertEquals(5, rows(list).getCount());
		AccountRecord total = (AccountRecord) rows(list).getItem(0);
		// The total is income minus expense, 2000 - 500 = 1500 cents; the 300 transfer is left out
		// of it and of the info text.
		assertEquals(1500, total.money);
		assertEquals("收:20.00 \r\n支:5.00", total.info);
		int[] filters = { R.id.rd_out, R.id.rd_in, R.id.rd_zhuan };
		int[] kinds = { 0, 1, 2 };
		for (int f = 0; f < 3; f++) {
			click(list, filters[f]);
			// Each filter leaves the two leading rows and the one record of its kind at item 2.
			assertEquals(3, rows(list).getCount());
			assertEquals(kinds[f], ((AccountRecord) rows(list).getItem(2)).type);
		}
		click(list, R.id.rd_all);
		assertEquals(5, rows(list).getCount());

		int at = position(list, expense.mid);
		ListView view = (ListView) list.findViewById(R.id.com_listview);
		// A tap opens the detail screen with the record's mid as the id extra.
		view.performItemClick(null, at, at);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(AccountInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(expense.mid, detail.getIntExtra("id", -1));

		view.getOnItemLongClickListener().onItemLongClick(view, null, at, at);
		// Long-press asks first; only the positive button deletes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(RecordDao.findById(expense.mid, db));
		assertEquals(4, rows(list).getCount());
		// The home total isn't limited to the period: once the 500 expense is gone, only the
		// two-year-old 9900 remains, shown as -99.00.
		assertEquals("-99.00￥", text(home, R.id.txt_outMoney));

		click(list, R.id.txt_start);
		Dialog picker = ShadowDialog.getLatestDialog();
		// cancel rather than a button press; the next tap on txt_start must still get a new
		// picker.
		picker.cancel();
		idle();
		click(list, R.id.txt_start);
		assertTrue(ShadowDialog.getLatestDialog() != picker);	// a cancelled picker opens again on the next tap
	}

	@Test
	public void theDetailShowsTheRecordOpensTheEditorAndDeletesAfterConfirming() {
		LocalDate today = LocalDate.now();
		// Built by hand so time, title and remark are set: 905 shows as 09:05:00 and 1234 cents as
		// -12.34, signed for an expense.
		AccountRecord expense = new AccountRecord();
		expense.mid = RecordDao.nextId(db);
		expense.money = 1234;
		expense.year = today.getYear();
		expense.month = today.getMonthValue();
		expense.day = today.getDayOfMonth();
		expense.time = 905;
		expense.title = "午饭";
		expense.className = "餐饮";
		expense.accountName = "现金->现金";
		expense.remark = "同事";
		RecordDao.insert(expense, db);
		AccountRecord transfer = record(2, 300, today);
		transfer.accountOutName = "现金->赊账";
		transfer.accountName = "银行卡->工行银行卡";
		// record gives a transfer; updateBill then stores its two account names.
		RecordDao.updateBill(transfer, db);

		AccountInfoActivity info = open(AccountInfoActivity.class, new Intent().putExtra("id", expense.mid));
		assertEquals("午饭", text(info, R.id.txt_title));
		assertEquals("-12.34", text(info, R.id.txt_info));
		assertEquals(String.format("%d-%02d-%02d 09:05:00", expense.year, expense.month, expense.day),
				text(info, R.id.txt_date));
		assertEquals("餐饮", text(info, R.id.txt_class));
		assertEquals("现金->现金", text(info, R.id.txt_account));
		assertEquals("同事", text(info, R.id.txt_remark));
		// btn_ok on the detail opens the editor with the record's id and type 0.
		click(info, R.id.btn_ok);
		Intent edit = shadowOf(info).getNextStartedActivity();
		assertEquals(AccountAddActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(expense.mid, edit.getIntExtra("id", -1));
		assertEquals(0, edit.getIntExtra("type", -1));

		AccountMainActivity home = open(AccountMainActivity.class, null);
		AccountListActivity list = open(AccountListActivity.class, new Intent()
				.putExtra("startdate", ymd(today)).putExtra("enddate", ymd(today)));
		assertEquals("-12.34￥", text(home, R.id.txt_outMoney));
		deleteFromDetail(expense.mid);
		// Deleting the only expense leaves -0.00, the sign kept on zero.
		assertEquals("-0.00￥", text(home, R.id.txt_outMoney));
		assertEquals(3, rows(list).getCount());

		AccountInfoActivity shown = deleteFromDetail(transfer.mid);
		// For a transfer the detail labels the class line 转出, shows the out account there and
		// prints the amount unsigned.
		assertEquals("转出", text(shown, R.id.txt_classtitle));
		assertEquals("现金->赊账", text(shown, R.id.txt_class));
		assertEquals("3.00", text(shown, R.id.txt_info));
		// Only the two leading rows remain.
		assertEquals(2, rows(list).getCount());
	}

	/**
	 * Opens the detail for mid, deletes through btn_del and the confirm dialog, then checks the
	 * record is gone and the screen finished with result code 1; the activity is returned so
	 * callers can still read what it showed.
	 */
	private AccountInfoActivity deleteFromDetail(int mid) {
		AccountInfoActivity info = open(AccountInfoActivity.class, new Intent().putExtra("id", mid));
		click(info, R.id.btn_del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(RecordDao.findById(mid, db));
		assertTrue(info.isFinishing());
		assertEquals(1, shadowOf(info).getResultCode());
		return info;
	}

	private static Adapter rows(AccountListActivity list) {
		return ((ListView) list.findViewById(R.id.com_listview)).getAdapter();
	}

	private static int position(AccountListActivity list, int mid) {
		// Starts at 2 because items 0 and 1 aren't single records; an absent mid fails the test.
		for (int i = 2; i < rows(list).getCount(); i++) {
			if (((AccountRecord) rows(list).getItem(i)).mid == mid) {
				return i;
			}
		}
		throw new AssertionError("record " + mid + " not listed");
	}
}
