/*
 * Robolectric tests of the record editor on AccountTestBase helpers: entering an expense through
 * the keypad, pickers and text dialogs, editing a stored record, refusing bad input, and how typed
 * and broadcast amounts are read. Results are checked both as the text of the editor's rows (0
 * amount, 1 category or out account, 2 account or in account, 3 date, 4 time, 5 title, 6 remark)
 * and as what RecordDao stores, with money in cents.
 */
package pelmebex.so.com.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.adapter.SummaryRow;
import pelmebex.so.com.android.activitys.AccountMainActivity;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.util.view.wheel.WheelView;

public class AccountAddTest extends AccountTestBase {

	@Test
	public void anExpenseEnteredThroughKeypadAndPickersIsStoredAndSummedOnTheHomeTab() {
		seed();
		AccountMainActivity home = open(AccountMainActivity.class, null);
		click(home, R.id.btn_add);
		AccountAddActivity add = follow(home, AccountAddActivity.class);
		assertEquals("支出一笔", text(add, R.id.title));

		AccountInputActivity keypad = follow(add, AccountInputActivity.class);
		// button10 is the dot: 1, 2, dot, 5 gives 12.50, stored later as 1250 cents.
		click(keypad, R.id.button1, R.id.button2, R.id.button10, R.id.button5);
		assertEquals("12.50￥", row(add, 0));

		clickRow(add, 1);
		AccountTypeSelectActivity categories = follow(add, AccountTypeSelectActivity.class);
		// Wheels list the newest first: 交通, 餐饮 (其它 has no sub-category); 餐饮's first is 午餐.
		((WheelView) categories.findViewById(R.id.hour)).setCurrentItem(1);
		// Confirming the category picker writes the class and sub-category into row 1 as
		// class->sub.
		click(categories, R.id.btn_ok);
		assertEquals("餐饮->午餐", row(add, 1));

		clickRow(add, 2);
		// On the account wheels, hour picks the group and min the entry within it; index 0 is 银行卡,
		// whose first entry is 工行银行卡.
		AccountPayTypeSelectActivity accounts = follow(add, AccountPayTypeSelectActivity.class);
		((WheelView) accounts.findViewById(R.id.hour)).setCurrentItem(0);
		click(accounts, R.id.btn_ok);
		assertEquals("银行卡->工行银行卡", row(add, 2));

		LocalDate yesterday = LocalDate.now().minusDays(1);
		clickRow(add, 3);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, hence getMonthValue() - 1.
		date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		clickRow(add, 4);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 9:05 is kept as hour*100 + minute, 905, and shown as 09:05.
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Rows 5 and 6 open a text dialog; typeInto fills and confirms it.
		typeInto(add, 5, "午饭");
		typeInto(add, 6, "同事请客");
		assertEquals("09:05", row(add, 4));

		click(add, R.id.btn_ok);
		ArrayList<AccountRecord> rows = RecordDao.queryAll(db);
		// Exactly one row proves the save inserted once.
		assertEquals(1, rows.size());
		AccountRecord r = rows.get(0);
		assertEquals(0, r.type);
		assertEquals(1250, r.money);
		assertEquals("餐饮->午餐", r.typeName);
		assertEquals("餐饮", r.className);
		assertEquals("银行卡->工行银行卡", r.accountName);
		// payTypeId 2 goes with the 银行卡 group picked on the wheel.
		assertEquals(2, r.payTypeId);
		// The date is stored as yyyyMMdd, compared through the same ymd helper.
		assertEquals(ymd(yesterday), r.date);
		assertEquals(905, r.time);
		assertEquals("午饭", r.title);
		assertEquals("同事请客", r.remark);

		// The home tab heard the broadcast and counts the expense in the week and overall.
		assertEquals("-12.50￥", text(home, R.id.txt_outMoney));
		ListView summary = (ListView) home.findViewById(R.id.com_listview);
		// Item 1 of the home summary list carries the 1250 cents of expense.
		assertEquals(1250, ((SummaryRow) summary.getAdapter().getItem(1)).expense);

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button of the dialog shown after saving closes the editor; idle lets the
		// finish run, and result code 1 is what the caller receives.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(add.isFinishing());
		assertEquals(1, shadowOf(add).getResultCode());
	}

	@Test
	public void editingARecordKeepsItsCategoryAndAccountWhenThePickersAreLeft() {
		seed();
		// Written straight through RecordDao with a 1-based month, 3 for March, so the editor
		// opens it as 10.00.
		AccountRecord r = new AccountRecord();
		r.mid = RecordDao.nextId(db);
		r.money = 1000;
		r.year = 2024;
		r.month = 3;
		r.day = 9;
		r.classId = 2;
		r.className = "餐饮";
		r.typeId = 1;
		r.typeName = "餐饮->早餐";
		r.payTypeId = 2;
		r.accountId = 3;
		r.accountName = "银行卡->工行银行卡";
		RecordDao.insert(r, db);

		// Passing id opens the editor on that stored record.
		AccountAddActivity add = open(AccountAddActivity.class, new Intent().putExtra("id", r.mid));
		assertEquals("10.00￥", row(add, 0));
		AccountInputActivity keypad = follow(add, AccountInputActivity.class);
		// The keypad continues from the stored 10, so pressing 5 makes 105, stored as 10500 cents.
		click(keypad, R.id.button5);

		// Each picker announces its starting choice at once; leaving it must not change the record.
		clickRow(add, 1);
		click(follow(add, AccountTypeSelectActivity.class), R.id.btn_cancel);
		clickRow(add, 2);
		click(follow(add, AccountPayTypeSelectActivity.class), R.id.btn_cancel);
		assertEquals("餐饮->早餐", row(add, 1));
		assertEquals("银行卡->工行银行卡", row(add, 2));

		// Editing saves through btn_confrime and updates in place: one row, same mid.
		click(add, R.id.btn_confrime);
		ArrayList<AccountRecord> rows = RecordDao.queryAll(db);
		assertEquals(1, rows.size());
		AccountRecord back = rows.get(0);
		assertEquals(r.mid, back.mid);
		assertEquals(10500, back.money);
		assertEquals(1, back.typeId);
		assertEquals(3, back.accountId);
		// 2024, month 3, day 9 packed as yyyyMMdd.
		assertEquals(20240309, back.date);
	}

	@Test
	public void saveRefusesANilAmountAndATransferWithinOneAccount() {
		seed();
		// type 2 opens a transfer: row 1 is the account paid out of and row 2 the one paid into,
		// as accountOutName and accountName show below.
		AccountAddActivity add = open(AccountAddActivity.class, new Intent().putExtra("type", 2));
		AccountInputActivity keypad = follow(add, AccountInputActivity.class);
		// Saving before any key is pressed shows the missing-amount message.
		click(add, R.id.btn_ok);
		assertEquals("请输入金额", message());

		click(keypad, R.id.button3, R.id.button0);
		clickRow(add, 1);
		// Confirming without turning the wheels takes the first entry, 现金->赊账, for both rows.
		click(follow(add, AccountPayTypeSelectActivity.class), R.id.btn_ok);
		clickRow(add, 2);
		click(follow(add, AccountPayTypeSelectActivity.class), R.id.btn_ok);
		assertEquals("现金->赊账", row(add, 1));
		assertEquals("现金->赊账", row(add, 2));
		// The same out and in account is refused and nothing is stored.
		click(add, R.id.btn_ok);
		assertEquals("转入和转出账户不能相同", message());
		assertEquals(0, RecordDao.queryAll(db).size());

		clickRow(add, 2);
		// Turning the min wheel to 1 picks 现金->现金 in the same group, so the accounts differ.
		AccountPayTypeSelectActivity accounts = follow(add, AccountPayTypeSelectActivity.class);
		((WheelView) accounts.findViewById(R.id.min)).setCurrentItem(1);
		click(accounts, R.id.btn_ok);
		click(add, R.id.btn_ok);
		ArrayList<AccountRecord> rows = RecordDao.queryAll(db);
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).type);
		// 3 then 0 gives 30, stored as 3000 cents.
		assertEquals(3000, rows.get(0).money);
		assertEquals("现金->赊账", rows.get(0).accountOutName);
		assertEquals("现金->现金", rows.get(0).accountName);
	}

	@Test
	public void amountsAreReadAsCentsAndTooLongOnesAreRefused() {
		// No seed here: amounts need no categories or accounts.
		AccountAddActivity add = open(AccountAddActivity.class, new Intent());
		AccountInputActivity keypad = follow(add, AccountInputActivity.class);
		// The keypad takes seven whole digits, one dot and two decimals.
		click(keypad, R.id.button10, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button7, R.id.button8);
		// The leading dot has no visible effect; seven digits are taken and the eighth, 8, is
		// dropped.
		assertEquals("1234567.00￥", row(add, 0));
		// Dot, 8 and 9 fill the decimals; the third decimal 1 and the second dot are ignored.
		click(keypad, R.id.button10, R.id.button8, R.id.button9, R.id.button1, R.id.button10);
		assertEquals("1234567.89￥", row(add, 0));
		// button11 removes the last character, 9, leaving .8, shown as .80.
		click(keypad, R.id.button11);
		assertEquals("1234567.80￥", row(add, 0));

		// What the keypad sends is read as cents, past two decimals cut off; eight whole digits are refused.
		amount(".5");
		// ".5" has no whole part and still reads as 50 cents.
		assertEquals("0.50￥", row(add, 0));
		amount("12.345");
		// 12.345 becomes 12.34: the third decimal is cut, not rounded up.
		assertEquals("12.34￥", row(add, 0));
		amount("12345678");
		assertEquals("单笔金额过大，请分开记录", message());
		// A refused amount leaves the previous value in the row.
		assertEquals("12.34￥", row(add, 0));
		amount("");
		// An empty string reads as zero.
		assertEquals("0.00￥", row(add, 0));
	}

	@Test
	public void onAFreshDatabaseThePickersOpenEmptyAndLeaveTheRowsAsTheyWere() {
		// No seed: the pickers have nothing to offer, so confirming them must leave the rows' text
		// unchanged.
		AccountAddActivity add = open(AccountAddActivity.class, new Intent());
		follow(add, AccountInputActivity.class);
		String category = row(add, 1), account = row(add, 2);
		clickRow(add, 1);
		click(follow(add, AccountTypeSelectActivity.class), R.id.btn_ok);
		clickRow(add, 2);
		click(follow(add, AccountPayTypeSelectActivity.class), R.id.btn_ok);
		assertEquals(category, row(add, 1));
		assertEquals(account, row(add, 2));
	}

	/**
	 * Sends the broadcast the editor reads amount text from, bypassing the keypad; idle delivers
	 * it before the caller asserts.
	 */
	private void amount(String num) {
		app.sendBroadcast(new Intent("pelmebex.so.com.android.account.AccountInput").putExtra("num", num));
		idle();
	}

	/**
	 * Opens the text dialog of the given row, types into its txt_info field, confirms, and checks
	 * the row's note now holds the value.
	 */
	private static void typeInto(AccountAddActivity add, int row, String value) {
		clickRow(add, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_info)).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(value, row(add, row));
	}

	private static String row(AccountAddActivity add, int position) {
		ListView list = (ListView) add.findViewById(R.id.com_listview);
		// The row's text is the note field of the SettingItem at that position.
		return ((SettingItem) list.getAdapter().getItem(position)).note;
	}
}
