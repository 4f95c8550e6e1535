/*
 * Exercises the account settings screens reached from the AccountSetActivity hub: income
 * categories and their subcategories, payment types and accounts, opening balances, server backup
 * and restore, email export and font size. Hub rows are addressed by index: 1 categories, 2
 * payment types, 3 backup, 4 restore, 5 email and 6 fonts. Helpers tap list rows, confirm dialogs
 * by typing into their txt_info field, and read rows back as SettingItem title and note. Each
 * effect is checked both on screen and in the database through the DAO classes, and the tests that
 * reach the network start the server first.
 */
package pelmebex.so.com.android.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import pelmebex.so.com.android.AppTestBase;
import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountInputActivity;
import pelmebex.so.com.android.account.set.AccountOutClassSetActivity;
import pelmebex.so.com.android.account.set.AccountOutTypeSetActivity;
import pelmebex.so.com.android.account.set.AccountSetActivity;
import pelmebex.so.com.android.account.set.PayAccountListActivity;
import pelmebex.so.com.android.account.set.PayTypeListActivity;
import pelmebex.so.com.android.activitys.AppFontSetActivity;
import pelmebex.so.com.android.clock.ClockInterverActivity;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.FriendDao;
import pelmebex.so.com.android.database.FriendRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.user.AutoLoginTask;
import pelmebex.so.com.android.user.UserRegisterActivity;
import pelmebex.so.util.view.wheel.WheelView;

public class AccountSetTest extends AppTestBase {

	@Test
	public void incomeCategoryIsAddedAndDeletedWithItsSubCategories() {
		// Hub row 1 passes type 1, the same type queryByType later reads the saved category back
		// by.
		Intent i = tap(hub(), 1);
		assertEquals(1, i.getIntExtra("type", 0));
		AccountOutClassSetActivity classes = open(AccountOutClassSetActivity.class, i);
		// The OK button opens the add dialog that answer fills in and confirms.
		classes.findViewById(R.id.btn_ok).performClick();
		answer("工资");
		assertEquals(Arrays.asList("工资"), rows(classes));
		Category saved = (Category) CategoryDao.queryByType(db(), 1).get(0);
		assertEquals("工资", saved.name);

		Intent sub = tap(classes, 0);
		assertEquals(AccountOutTypeSetActivity.class.getName(), sub.getComponent().getClassName());
		// The subcategory screen gets the saved category's id and name as extras.
		assertEquals(saved.id, sub.getIntExtra("classid", -1));
		assertEquals("工资", sub.getStringExtra("classname"));

		// One subcategory goes under the saved category and one under the next id, so the delete
		// is seen to remove only its own category's children.
		addSub(1, saved.id, "奖金");
		addSub(2, saved.id + 1, "其它");
		longPressAndConfirm(classes, 0);
		assertTrue(rows(classes).isEmpty());
		assertNull(CategoryDao.queryById(saved.id, db()));
		assertTrue(SubCategoryDao.queryByClass(db(), saved.id).isEmpty());
		// The other category's subcategory survives the delete.
		assertEquals(1, SubCategoryDao.queryByClass(db(), saved.id + 1).size());
	}

	@Test
	public void subCategoryIsAddedRenamedAndDeleted() {
		// The screen is opened directly with the extras the category list would pass.
		AccountOutTypeSetActivity subs = open(AccountOutTypeSetActivity.class,
				new Intent().putExtra("classid", 3).putExtra("classname", "餐饮"));
		subs.findViewById(R.id.btn_ok).performClick();
		answer("早餐");
		SubCategory s = SubCategoryDao.queryByClass(db(), 3).get(0);
		assertEquals("早餐", s.name);
		// categoryName is taken from the classname extra.
		assertEquals("餐饮", s.categoryName);

		// Tapping a subcategory opens a rename dialog, not a new screen.
		tap(subs, 0);
		answer("午餐");
		assertEquals(Arrays.asList("午餐"), rows(subs));
		assertEquals("午餐", SubCategoryDao.findById(s.id, db()).name);

		longPressAndConfirm(subs, 0);
		assertTrue(rows(subs).isEmpty());
		assertNull(SubCategoryDao.findById(s.id, db()));
	}

	@Test
	public void payTypeAndAccountsAreKeptTheOpeningBalanceKeyedAndTheTypeDeletedWithItsAccounts() {
		PayTypeListActivity types = open(PayTypeListActivity.class, tap(hub(), 2));
		types.findViewById(R.id.btn_ok).performClick();
		answer("银行卡");
		// A payment type row passes its name on to the account list.
		Intent i = tap(types, 0);
		assertEquals("银行卡", i.getStringExtra("name"));
		PayAccountListActivity accounts = open(PayAccountListActivity.class, i);
		for (String name : new String[] { "工行", "现金" }) {
			accounts.findViewById(R.id.btn_ok).performClick();
			answer(name);
		}
		// Removing row 1 deletes the second account added; the first is left showing the default
		// balance note.
		longPressAndConfirm(accounts, 1);
		assertEquals(Arrays.asList("工行|原始资金￥0.00"), rows(accounts));

		Intent keypad = tap(accounts, 0);
		assertFalse(keypad.hasExtra("num"));
		AccountInputActivity input = open(AccountInputActivity.class, keypad);
		// These four keys enter 12.50, which is stored as 1250 cents.
		for (int key : new int[] { R.id.button1, R.id.button2, R.id.button10, R.id.button5 }) {
			input.findViewById(key).performClick();
		}
		// The keypad reports back by broadcast, so the looper is idled before the list is read.
		idle();
		assertEquals(Arrays.asList("工行|原始资金￥12.50"), rows(accounts));
		assertEquals(1250, ((AccountClassRecord) AccountDao.queryAll(db()).get(0)).amount);
		assertEquals("12.50", tap(accounts, 0).getStringExtra("num"));

		// Deleting the type also removes every account under it.
		longPressAndConfirm(types, 0);
		assertTrue(rows(types).isEmpty());
		assertTrue(AccountDao.queryAll(db()).isEmpty());
	}

	@Test
	public void openingBalanceIsReadAsCentsAndMoreThanSevenDigitsAreRefused() {
		// The account is inserted directly under group 1, matching the typeid extra the screen
		// opens with.
		AccountClassRecord a = new AccountClassRecord();
		a.id = 1;
		a.name = "钱包";
		a.groupId = 1;
		AccountDao.insert(a, db());
		PayAccountListActivity accounts = open(PayAccountListActivity.class,
				new Intent().putExtra("typeid", 1).putExtra("name", "现金"));
		// Tapping the row selects the account that the keypad broadcasts from key() then update.
		tap(accounts, 0);
		// Each pair is typed text and the expected cents: an empty value stores 0, ".5" stores 50,
		// and "1234567.891" stores 123456789, so a third decimal is dropped and seven whole digits
		// are allowed.
		String[][] cases = { { "", "0" }, { "7", "700" }, { ".5", "50" }, { "3.05", "305" }, { "1234567.891", "123456789" } };
		for (String[] c : cases) {
			key(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), AccountDao.queryById(1, db()).amount);
		}
		// Eight whole digits are refused with a message, and the amount keeps the last accepted
		// value.
		for (String tooBig : new String[] { "12345678", "12345678.5" }) {
			key(tooBig);
			assertEquals("金额过大", lastMessage());
			assertEquals(123456789, AccountDao.queryById(1, db()).amount);
		}
	}

	@Test
	public void backupThenRestoreIntoAnEmptiedDatabaseBringsTheRowsBack() throws Exception {
		startServer();
		// Logging the device in gives backup an account to upload under.
		assertTrue(AutoLoginTask.loginDevice(app, "123456"));
		SQLiteDatabase db = db();
		saveRecord(1, 0, 1250, "午餐");
		Category c = new Category();
		c.id = 1;
		c.name = "餐饮";
		CategoryDao.insert(c, db);
		addSub(1, 1, "早餐");
		ClassGroup g = new ClassGroup();
		g.id = 1;
		g.name = "现金";
		ClassDao.insert(g, db);
		AccountClassRecord a = new AccountClassRecord();
		a.id = 1;
		a.name = "钱包";
		a.groupId = 1;
		a.amount = 5000;
		AccountDao.insert(a, db);
		FriendRecord f = new FriendRecord();
		f.mid = 1;
		f.name = "小王";
		FriendDao.insert(f, db);

		AccountSetActivity hub = hub();
		tap(hub, 3);
		assertTrue(waitFor(() -> "备份完毕".equals(lastMessage())));
		// After the backup every row in every table has IsUp of at least 1; the tables are then
		// emptied so the restore must refill them.
		for (String t : TABLES) {
			assertEquals(t, 0, count(t + " where IsUp<1"));
			db.execSQL("delete from " + t);
		}

		tap(hub, 4);
		assertTrue(waitFor(() -> "恢复完毕".equals(lastMessage())));
		assertEquals(1250, RecordDao.findById(1, db).money);
		assertEquals("餐饮", CategoryDao.queryById(1, db).name);
		assertEquals("早餐", SubCategoryDao.findById(1, db).name);
		assertEquals("现金", ClassDao.queryById(1, db).name);
		assertEquals(5000, AccountDao.queryById(1, db).amount);
		assertEquals("小王", FriendDao.queryById(1, db).name);
		// The accountadd broadcast tells other screens to reload after the restore.
		assertTrue(reloadSent());
	}

	@Test
	public void withoutAnAccountRegistrationOpensAndARefusedBackupOrRestoreIsReported() throws Exception {
		startServer();
		AccountSetActivity hub = hub();
		tap(hub, 3);
		// Without a login the backup row opens registration for a result, with request code 4.
		IntentForResult reg = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(UserRegisterActivity.class.getName(), reg.intent.getComponent().getClassName());
		assertEquals(4, reg.requestCode);

		// an account the server does not know
		AppSettings.setUserNo(app, "nobody01");
		AppSettings.setLoggedIn(app);
		saveRecord(1, 0, 800, "早餐");
		tap(hub, 3);
		// The server rejects the unknown account, so the record stays unsynced.
		assertTrue(waitFor(() -> "备份失败，有可能是网络异常，请稍后在试".equals(lastMessage())));
		assertEquals(1, RecordDao.queryUnsynced(db()).size());

		tap(hub, 4);
		assertTrue(waitFor(() -> "服务器接口返回数据异常".equals(lastMessage())));
		// The looper is idled and the message read again, so no later dialog can replace the error
		// unnoticed.
		idle();
		assertEquals("服务器接口返回数据异常", lastMessage());
		assertFalse(reloadSent());
	}

	@Test
	public void anUploadedSubCategoryParsesBack() {
		SubCategory s = new SubCategory();
		s.id = 4;
		s.name = "早餐";
		ArrayList<SubCategory> one = new ArrayList<SubCategory>();
		one.add(s);
		// The uploaded array is wrapped in the paged envelope the parser reads, with Count,
		// PIndex, PSize and PCount around Records.
		String page = "{\"Count\":1,\"PIndex\":0,\"PSize\":10,\"PCount\":1,\"Records\":" + SubCategory.toJsonArray(one) + "}";
		assertEquals("早餐", new SubCategory().parsePage(page).items.get(0).name);
	}

	@Test
	public void emailBackupAsksTheAddressOnceThenSendsTheRecordsWithTheirSigns() {
		saveRecord(1, 0, 1250, "午餐");
		saveRecord(2, 1, 300000, "工资");
		saveRecord(3, 2, 5000, "转账");
		AccountSetActivity hub = hub();
		// The first tap starts nothing and asks for the address instead.
		assertNull(tap(hub, 5));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("user@mail.example", ((EditText) ask.findViewById(R.id.txt_info)).getText().toString());
		answer("me@mail.example");
		// The address is saved, which is why the tap at the end goes straight to the chooser.
		assertEquals("me@mail.example", AppSettings.getUserEmail(app));

		Intent chooser = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertArrayEquals(new String[] { "me@mail.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Money is in cents: type 0 shows a minus sign, type 1 a plus sign and type 2 no sign, and
		// the spacing before the amount differs between them.
		assertTrue(text, text.contains("标题：午餐   支付类型：支出   金额:-12.50"));
		assertTrue(text, text.contains("标题：工资   支付类型：收入  金额:+3000.00"));
		assertTrue(text, text.contains("标题：转账   支付类型：转账  金额:50.00"));

		assertEquals(Intent.ACTION_CHOOSER, tap(hub, 5).getAction());
	}

	@Test
	public void fontSizeIsPickedSavedAndApplied() {
		AppFontSetActivity fonts = open(AppFontSetActivity.class, tap(hub(), 6));
		Intent pick = tap(fonts, 0);
		// The picker opens with the current title size in its value extra.
		assertEquals(AppSettings.getTopTitleSize(app), pick.getIntExtra("value", 0));
		ClockInterverActivity wheel = open(ClockInterverActivity.class, pick);
		((WheelView) wheel.findViewById(R.id.info)).setCurrentItem(24);
		wheel.findViewById(R.id.btn_ok).performClick();
		// Results do not pass between activities built apart, so the wheel's result is handed to
		// the font screen by hand.
		shadowOf(fonts).receiveResult(pick, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
		idle();

		assertEquals(25, AppSettings.getTopTitleSize(app));
		assertEquals(Arrays.asList("顶部标题字体大小|25"), rows(fonts).subList(0, 1));
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, fonts.getResources().getDisplayMetrics());
		// The title's pixel size must equal 25sp converted with the display metrics.
		assertEquals(px, ((TextView) fonts.findViewById(R.id.title)).getTextSize(), 0.01f);
	}

	// ---- helpers

	private static final String[] TABLES = { DbHelper.recordTableName, DbHelper.classTableName, DbHelper.typeTableName,
			DbHelper.payTypeTableName, DbHelper.payAccountTableName, DbHelper.friendTableName };

	private SQLiteDatabase db() {
		// Every helper reads the database the app itself uses, not a separate copy.
		return DbHelper.getDatabase(app);
	}

	private AccountSetActivity hub() {
		return Robolectric.buildActivity(AccountSetActivity.class).setup().get();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of the screen's list; returns the screen it started, if any. */
	private static Intent tap(Activity a, int row) {
		((ListView) a.findViewById(R.id.com_listview)).performItemClick(null, row, 0);
		// Idling runs the click's posted work before the started activity is read.
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Long-presses a row (the press must be consumed, so no tap follows it) and confirms the delete. */
	private static void longPressAndConfirm(Activity a, int row) {
		ListView list = a.findViewById(R.id.com_listview);
		// The listener must return true so the long press is consumed and no tap follows it.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0));
		// A null answer presses OK on the delete confirmation without typing anything.
		answer(null);
	}

	/** Types into the latest dialog's input, when text is given, and presses OK. */
	private static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirm-only dialogs have no input, so the typing step is skipped for them.
		if (text != null) {
			((EditText) d.findViewById(R.id.txt_info)).setText(text);
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String lastMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** The rows as shown: title, and "|note" when the row has one. */
	private static List<String> rows(Activity a) {
		Adapter adapter = ((ListView) a.findViewById(R.id.com_listview)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			SettingItem s = (SettingItem) adapter.getItem(i);
			// A row with no note shows as its title alone, with no trailing bar.
			out.add(s.note == null ? s.title : s.title + "|" + s.note);
		}
		return out;
	}

	/** What the keypad broadcasts on each key. */
	private void key(String num) {
		// The action and num extra are the same ones the keypad sends, so the list's receiver
		// handles this as a real key press.
		app.sendBroadcast(new Intent("pelmebex.so.com.android.account.AccountInput").putExtra("num", num));
		idle();
	}

	private boolean reloadSent() {
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			// The action checked here is the one the restore sends when it finishes.
			if ("pelmebex.so.com.android.account.accountadd".equals(b.getAction())) {
				return true;
			}
		}
		return false;
	}

	private int count(String from) {
		// The caller passes a table name and may add a where clause, as the backup test does with
		// IsUp.
		Cursor c = db().rawQuery("select count(*) from " + from, null);
		// count(*) always returns exactly one row, so the result is read without any check.
		c.moveToNext();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private void addSub(int id, int classId, String name) {
		SubCategory s = new SubCategory();
		s.id = id;
		s.categoryId = classId;
		s.name = name;
		// Only id, category id and name are set; the DAO stores whatever else defaults to.
		SubCategoryDao.insert(s, db());
	}

	private void saveRecord(int mid, int type, int money, String title) {
		AccountRecord r = new AccountRecord();
		r.mid = mid;
		r.type = type;
		r.money = money;
		r.title = title;
		r.year = 2024;
		r.month = 5;
		r.day = 6;
		// Only mid, type, money and title vary; the fixed date fields just make the record
		// complete.
		RecordDao.insert(r, db());
	}
}
