/*
 * Robolectric tests for the statistics screens and the lunar calendar helpers. Each test first
 * writes rows through the DAO helpers at the bottom, then opens a screen with open(), because the
 * screens shown here read the database when they are set up. What a screen shows is read back
 * through its list adapter, views found by id or tag, or the recording Canvas in draw(). Clicks
 * and dialogs drive the screen, idle() runs the tasks they post, and started intents are read back
 * from the activity's shadow.
 */
package pelmebex.so.com.android.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pelmebex.so.com.android.AppTestBase;
import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountAddActivity;
import pelmebex.so.com.android.account.AccountInfoActivity;
import pelmebex.so.com.android.account.AccountListActivity;
import pelmebex.so.com.android.account.stat.AccountBiLiActivity;
import pelmebex.so.com.android.account.stat.AccountMonthStatActivity;
import pelmebex.so.com.android.account.stat.AccountStatActivity;
import pelmebex.so.com.android.account.stat.ClassSearchActivity;
import pelmebex.so.com.android.account.stat.ClassSearchListActivity;
import pelmebex.so.com.android.account.stat.SoLineStatActivity;
import pelmebex.so.com.android.account.stat.SoLineView;
import pelmebex.so.com.android.account.stat.StatValues;
import pelmebex.so.com.android.activitys.StatMainActivity;
import pelmebex.so.com.android.calendar.CalendarActivity;
import pelmebex.so.com.android.calendar.LunarCalendar;
import pelmebex.so.com.android.calendar.LunarInfo;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.com.android.records.SettingItem;

/**
 * The app context used by db() and the broadcast checks is the inherited field app from
 * AppTestBase.
 */
public class StatTest extends AppTestBase {

	@Test
	public void hubOpensEachStatScreen() {
		StatMainActivity hub = open(StatMainActivity.class, new Intent());
		List<String> titles = new ArrayList<String>();
		for (SettingItem s : this.<SettingItem>items(hub)) {
			titles.add(s.title);
		}
		assertEquals(Arrays.asList("账户统计", "支出分类统计", "收入分类统计", "分类比例", "收支明细", "按月统计", "记账日历"), titles);
		// Indexed in step with the titles above; the two category rows open the same screen and
		// differ only in the "type" extra, which is i - 1, so 0 for expense and 1 for income.
		Class<?>[] screens = { AccountStatActivity.class, ClassSearchActivity.class, ClassSearchActivity.class,
				AccountBiLiActivity.class, SoLineStatActivity.class, AccountMonthStatActivity.class, CalendarActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own tap.
			Intent next = tap(hub, i);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i == 1 || i == 2) {
				assertEquals(i - 1, next.getIntExtra("type", -1));
			}
		}
	}

	@Test
	public void accountStatCountsATransferOutOfOneAccountAndIntoTheOther() {
		// Amounts are in hundredths, so 10000 is shown as ￥100.00.
		account(1, "钱包", 10000);
		account(2, "银行卡", 0);
		Calendar now = Calendar.getInstance();
		record(0, 0, 0, 3000, now, 1, 0);
		record(1, 0, 0, 5000, now, 1, 0);
		// Transfer of 2000 into account 2 out of account 1; the expected rows count it as expense
		// for accountOutId and income for accountId.
		record(2, 0, 0, 2000, now, 2, 1);
		record(0, 0, 0, 500, now, 0, 0);

		AccountStatActivity a = open(AccountStatActivity.class, new Intent());
		// Wallet: expense 30.00 + 20.00 transferred out = 50.00, income 50.00, balance 100 - 50 +
		// 50 = 100.00; the 5.00 expense with account 0 falls under the first row.
		assertEquals(Arrays.asList(
				"未选择|支出:￥5.00\r\n收入:￥0.00\r\n结余:￥-5.00",
				"钱包|原始:￥100.00\r\n支出:￥50.00\r\n收入:￥50.00\r\n结余:￥100.00",
				"银行卡|原始:￥0.00\r\n支出:￥0.00\r\n收入:￥20.00\r\n结余:￥20.00"), rows(a));
	}

	@Test
	public void categoryTotalsOpenTheCategorysRecordsWhereATapShowsOneAndALongPressDeletesIt() {
		category(1, "餐饮", 0);
		category(2, "交通", 0);
		Calendar now = Calendar.getInstance();
		Calendar old = Calendar.getInstance();
		old.add(Calendar.YEAR, -2);
		record(0, 1, 0, 1250, now, 0, 0);
		AccountRecord lunch = record(0, 1, 0, 750, now, 0, 0);
		record(0, 1, 0, 9900, old, 0, 0);
		record(1, 1, 0, 30000, now, 0, 0);
		record(0, 2, 0, 300, now, 0, 0);

		ClassSearchActivity totals = open(ClassSearchActivity.class, new Intent().putExtra("type", 0));
		assertEquals("支出分类统计", title(totals));
		// 12.50 + 7.50 + 99.00 = 119.00: the two-year-old record is counted, but the income record
		// of the same category is not, since the screen was opened with type 0.
		assertEquals(Arrays.asList("餐饮|￥119.00", "交通|￥3.00"), rows(totals));
		Intent i = tap(totals, 0);
		assertEquals(ClassSearchListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("id", -1));
		assertEquals("餐饮", i.getStringExtra("name"));
		assertEquals("收入分类统计", title(open(ClassSearchActivity.class, new Intent().putExtra("type", 1))));

		ClassSearchListActivity list = open(ClassSearchListActivity.class, i);
		assertEquals("餐饮", title(list));
		// The two-year-old record is outside the list's default range; the first two items hold
		// the negated total (-(750 + 1250)) and 0, and the records follow, with lunch at index 2.
		assertEquals(Arrays.asList(-2000, 0, 750, 1250), money(list));
		Intent info = tap(list, 2);
		assertEquals(AccountInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(lunch.mid, info.getIntExtra("id", -1));

		ListView lv = list.findViewById(R.id.com_listview);
		// The listener is called directly with a null view; it must return true for the long press
		// to count as handled.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the deletion posted by the dialog button run before the database and the list are
		// checked.
		idle();
		assertNull(RecordDao.findById(lunch.mid, db()));
		// After the delete only the 1250 record is left, so the leading item becomes -1250.
		assertEquals(Arrays.asList(-1250, 0, 1250), money(list));
		assertEquals("pelmebex.so.com.android.account.accountDel", lastBroadcast());
	}

	@Test
	public void aCancelledDatePickerOpensAgainAndThePickedRangeIsSearched() {
		category(1, "餐饮", 0);
		Calendar old = Calendar.getInstance();
		old.add(Calendar.YEAR, -2);
		record(0, 1, 0, 9900, old, 0, 0);
		ClassSearchListActivity list = open(ClassSearchListActivity.class,
				new Intent().putExtra("type", 0).putExtra("id", 1).putExtra("name", "餐饮"));
		// No record falls in the default range, so only the two leading items remain, both 0.
		assertEquals(Arrays.asList(0, 0), money(list));

		list.findViewById(R.id.txt_start).performClick();
		// Cancelling the first picker must not block the next click from opening a new one, as the
		// isShowing check below shows.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		list.findViewById(R.id.txt_start).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// DatePicker months are 0-based like Calendar's, so the record's own month is passed
		// unchanged; day 1 puts the start before the record.
		picker.updateDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH), 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The new start date takes effect only after this search, which now finds the 99.00
		// record.
		list.findViewById(R.id.btn_stat).performClick();
		assertEquals(Arrays.asList(-9900, 0, 9900), money(list));
	}

	@Test
	public void ratioShowsTheSubCategoryShareAsPieAndListWithTheTotal() {
		category(1, "餐饮", 0);
		category(2, "交通", 0);
		category(3, "工资", 1);
		sub(1, 1, "餐饮", "早餐");
		sub(2, 2, "交通", "打车");
		Calendar now = Calendar.getInstance();
		Calendar old = Calendar.getInstance();
		old.add(Calendar.YEAR, -2);
		record(0, 1, 1, 2000, now, 0, 0);
		record(0, 1, 1, 1000, now, 0, 0);
		record(0, 2, 2, 1000, now, 0, 0);
		// Outside the chart's range, so the transport share is only 10.00 and the total is 10 + 20
		// + 10 = 40.00.
		record(0, 2, 2, 5000, old, 0, 0);
		// An income record with typeId 0 has no sub-category, and its row below shows the category
		// name alone.
		record(1, 3, 0, 30000, now, 0, 0);

		AccountBiLiActivity a = open(AccountBiLiActivity.class, new Intent());
		View pie = a.findViewById(R.id.soBiLiView1);
		assertEquals(View.VISIBLE, pie.getVisibility());
		assertEquals("合计:￥40.00", text(a, R.id.txt_all));
		assertEquals(Arrays.asList("交通->打车|10.00", "餐饮->早餐|30.00"), shares(a));

		// The button toggles between the pie and the list, and its label changes to name the view
		// it would switch back to.
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.GONE, pie.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.com_listview).getVisibility());
		assertEquals("统计图", text(a, R.id.btn_ok));

		// Switching to income replaces the title, the rows and the total without reopening the
		// screen.
		a.findViewById(R.id.rd_in).performClick();
		assertEquals("收入分类统计", title(a));
		assertEquals(Arrays.asList("工资|300.00"), shares(a));
		assertEquals("合计:￥300.00", text(a, R.id.txt_all));
	}

	@Test
	public void lineChartDrawsExpenseRedAndIncomeGreenAtTheirHeights() {
		Calendar now = Calendar.getInstance();
		Calendar old = Calendar.getInstance();
		old.add(Calendar.DAY_OF_MONTH, -60);
		// Only the expense of 30 and the income of 60 recorded now are drawn; the income of 60
		// days ago and the transfer of 90 are not.
		record(0, 0, 0, 3000, now, 0, 0);
		record(1, 0, 0, 6000, now, 0, 0);
		record(1, 0, 0, 6000, old, 0, 0);
		record(2, 0, 0, 9000, now, 0, 0);

		SoLineStatActivity a = open(SoLineStatActivity.class, new Intent());
		assertEquals("收支明细", title(a));
		List<int[]> red = new ArrayList<int[]>();
		List<int[]> green = new ArrayList<int[]>();
		List<String> labels = draw(a.findViewById(R.id.soLineView1), red, green);
		assertEquals(1, red.size());
		assertEquals(1, green.size());
		// 60 yuan is the top value: the scale runs 0..80 in steps of 10, and 30 sits half as high as 60
		assertTrue(labels.toString(), labels.containsAll(Arrays.asList("10", "80")));
		// Both points fall on the same day, so they share one x position.
		assertEquals(red.get(0)[0], green.get(0)[0]);
		// The test takes the chart's baseline as 60 pixels above the view's bottom edge; heights
		// are measured up from there.
		int axis = a.findViewById(R.id.soLineView1).getHeight() - 60;
		// Income 60 over expense 30 gives a height ratio of 2.0, with 0.05 of slack for pixel
		// rounding.
		assertEquals(2.0, (axis - green.get(0)[1]) / (double) (axis - red.get(0)[1]), 0.05);
		// a second chart scaled on other values leaves this chart's labels as they were
		SoLineView other = new SoLineView(a);
		StatValues big = new StatValues();
		big.value = 6000;
		other.addPrimaryPoint(big);
		other.computeScale();
		labels = draw(a.findViewById(R.id.soLineView1), red, green);
		assertTrue(labels.toString(), labels.containsAll(Arrays.asList("10", "80")));

		// With expense selected, the title changes and only the expense point is drawn.
		a.findViewById(R.id.rd_out).performClick();
		assertEquals("支出明细", title(a));
		draw(a.findViewById(R.id.soLineView1), red, green);
		assertEquals(1, red.size());
		assertEquals(0, green.size());
		assertEquals(AccountAddActivity.class.getName(), next(a, R.id.btn_ok));
	}

	@Test
	public void monthStatShowsEachMonthWithoutTransfersAndExpandsToItsRecords() {
		Calendar now = Calendar.getInstance();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		record(0, 0, 0, 1250, now, 0, 0);
		// A transfer in the current month; the month totals below leave it out.
		record(2, 0, 0, 5000, now, 2, 1);
		record(1, 0, 0, 30000, last, 0, 0);

		AccountMonthStatActivity a = open(AccountMonthStatActivity.class, new Intent());
		ListView lv = a.findViewById(R.id.com_listview);
		assertEquals(13, lv.getAdapter().getCount());
		// getChildAt works here because setup() has laid the list out.
		View row = lv.getChildAt(0);
		assertEquals(String.format("%02d月", now.get(Calendar.MONTH) + 1), text(row, R.id.txt_title));
		// Only the 12.50 expense is counted, so the balance is -12.50; a positive balance is shown
		// with a leading plus, as in the next row.
		assertEquals("支出:\r\n12.50", text(row, R.id.txt_out));
		assertEquals("收入:\r\n0.00", text(row, R.id.txt_in));
		assertEquals("结余:\r\n-12.50", text(row, R.id.txt_jy));
		assertEquals("收入:\r\n300.00", text(lv.getChildAt(1), R.id.txt_in));
		assertEquals("结余:\r\n+300.00", text(lv.getChildAt(1), R.id.txt_jy));

		ListView records = row.findViewById(R.id.lv_data);
		assertEquals(View.GONE, records.getVisibility());
		row.findViewById(R.id.btn_open).performClick();
		assertEquals(View.VISIBLE, records.getVisibility());
		// The expanded list holds both of the month's records, the transfer included, though the
		// totals leave it out.
		assertEquals(2, records.getAdapter().getCount());
	}

	@Test
	public void calendarShowsTermsLunarDaysTodayAndRecordsAndATapAddsOnThatDay() {
		CalendarActivity a = open(CalendarActivity.class, new Intent());
		Calendar now = Calendar.getInstance();
		TextView today = cell(a, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		// Today's cell is marked by a red text colour.
		assertEquals(Color.RED, today.getCurrentTextColor());

		// Records are added after the screen has loaded; the month picked next reloads them.
		record(0, 0, 0, 100, day(2025, 1, 23), 0, 0);
		record(1, 0, 0, 100, day(2025, 1, 28), 0, 0);
		record(0, 0, 0, 100, day(2025, 1, 22), 0, 0);
		record(1, 0, 0, 100, day(2025, 1, 22), 0, 0);
		a.findViewById(R.id.tv_year).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2025年01月", text(a, R.id.tv_year));
		// A solar-term day shows the term name where the day number would go, then the lunar day;
		// other days show the number, then the lunar day or festival.
		assertEquals("小寒\n初六", cell(a, 2025, 1, 5).getText().toString());
		assertEquals("22\n小年", cell(a, 2025, 1, 22).getText().toString());
		assertEquals("23\n廿四", cell(a, 2025, 1, 23).getText().toString());
		assertEquals("28\n除夕", cell(a, 2025, 1, 28).getText().toString());
		assertEquals("29\n初一", cell(a, 2025, 1, 29).getText().toString());
		// A day with both expense and income gets the combined icon; expense only, income only and
		// no record each get their own, 0 meaning none.
		assertEquals(R.drawable.calender_icon_tiwenandxing, icon(cell(a, 2025, 1, 22)));
		assertEquals(R.drawable.calender_icon_tiwen, icon(cell(a, 2025, 1, 23)));
		assertEquals(R.drawable.calender_icon_xing, icon(cell(a, 2025, 1, 28)));
		assertEquals(0, icon(cell(a, 2025, 1, 24)));
		// This record is not shown until the add broadcast below makes the screen reload.
		record(0, 0, 0, 100, day(2025, 1, 24), 0, 0);
		app.sendBroadcast(new Intent("pelmebex.so.com.android.account.accountadd"));
		idle();
		assertEquals(R.drawable.calender_icon_tiwen, icon(cell(a, 2025, 1, 24)));

		// btn_up and btn_next step one month back or forward from the shown month.
		a.findViewById(R.id.btn_up).performClick();
		assertEquals("2024年12月", text(a, R.id.tv_year));
		assertEquals("冬至\n廿一", cell(a, 2024, 12, 21).getText().toString());
		a.findViewById(R.id.btn_next).performClick();
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("2025年02月", text(a, R.id.tv_year));
		assertEquals("立春\n初六", cell(a, 2025, 2, 3).getText().toString());

		assertEquals(AccountListActivity.class.getName(), next(a, R.id.btn_menu));
		cell(a, 2025, 2, 3).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AccountAddActivity.class.getName(), add.getComponent().getClassName());
		// The date extra is packed as yyyymmdd in one int.
		assertEquals(20250203, add.getIntExtra("date", 0));
		// The add screen reads that extra into its fourth settings row, written as yyyy-mm-dd.
		SettingItem when = this.<SettingItem>items(open(AccountAddActivity.class, add)).get(3);
		assertEquals("2025-02-03", when.note);
	}

	@Test
	public void solarTermsAndLunarDatesFallOnTheirKnownDays() {
		// January terms come from their own year's table (2021); a leap year shifts only its leap-day count (2024, 2008);
		// 2000 is the hundredth year of its table
		String[][] terms = { { "2024-01-06", "小寒" }, { "2024-01-05", "" }, { "2021-01-05", "小寒" },
				{ "2008-01-21", "大寒" }, { "2025-02-03", "立春" }, { "2024-12-21", "冬至" }, { "2000-03-05", "惊蛰" },
				{ "2000-03-06", "" } };
		for (String[] t : terms) {
			assertEquals(t[0], t[1], LunarInfo.solarTermName(day(t[0])));
		}
		// the eve is the last day of the twelfth month, 29 days long in lunar 2024, 30 in 2023
		String[][] festivals = { { "2025-01-28", "除夕" }, { "2025-01-23", "" }, { "2024-02-09", "除夕" },
				{ "2024-02-10", "初一" } };
		for (String[] f : festivals) {
			assertEquals(f[0], f[1], LunarInfo.festivalName(day(f[0])));
		}
		LunarCalendar lunar = new LunarCalendar();
		lunar.setDate(day("2024-02-10"));
		// The lunar first day of the year is reported as month 1, day 1.
		assertEquals("2024/1/1 初一", lunar.getYear() + "/" + lunar.getMonth() + "/" + lunar.getDay() + " " + lunar.getDayName());
		lunar.setDate(day("2025-01-23"));
		// A day before the lunar new year still belongs to the previous lunar year, in its twelfth
		// month.
		assertEquals("2024/12/24 廿四", lunar.getYear() + "/" + lunar.getMonth() + "/" + lunar.getDay() + " " + lunar.getDayName());
	}

	// ---- helpers

	private SQLiteDatabase db() {
		// Each call goes through DbHelper, so the tests and the screens use the database it
		// returns for app.
		return DbHelper.getDatabase(app);
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() runs the activity through create, start, resume and becoming visible, so views
		// and adapters are filled before it returns.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as work posted by clicks, dialogs and
		// broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return text(a, R.id.title);
	}

	private static String next(Activity a, int button) {
		a.findViewById(button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Null when the click started no activity.
		return i == null ? null : i.getComponent().getClassName();
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> items(Activity a) {
		Adapter adapter = ((ListView) a.findViewById(R.id.com_listview)).getAdapter();
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add((T) adapter.getItem(i));
		}
		return out;
	}

	private List<String> rows(Activity a) {
		List<String> out = new ArrayList<String>();
		for (SettingItem s : this.<SettingItem>items(a)) {
			// One string per row, title and note joined by "|", so a whole screen compares in one
			// assertEquals.
			out.add(s.title + "|" + s.note);
		}
		return out;
	}

	private List<Integer> money(Activity a) {
		List<Integer> out = new ArrayList<Integer>();
		for (AccountRecord r : this.<AccountRecord>items(a)) {
			out.add(r.money);
		}
		return out;
	}

	/** The ratio list as its rows show it. */
	private List<String> shares(Activity a) {
		ListView lv = a.findViewById(R.id.com_listview);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row on its own, so this also works while
			// the list is hidden and has no laid-out children.
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(text(row, R.id.txt_title) + "|" + text(row, R.id.txt_info));
		}
		return out;
	}

	private static Intent tap(Activity a, int row) {
		((ListView) a.findViewById(R.id.com_listview)).performItemClick(null, row, 0);
		idle();
		// Null when the tap started no activity.
		return shadowOf(a).getNextStartedActivity();
	}

	private String lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Throws if nothing has been broadcast, since index -1 is out of range.
		return sent.get(sent.size() - 1).getAction();
	}

	/** Draws the chart on a canvas that notes the points (centre x, y) by colour and the texts. */
	private static List<String> draw(View chart, final List<int[]> red, final List<int[]> green) {
		// Cleared first so that drawing the same chart again does not add to the previous points.
		red.clear();
		green.clear();
		final List<String> texts = new ArrayList<String>();
		chart.draw(new Canvas() {
			@Override
			public void drawRect(Rect r, Paint p) {
				(p.getColor() == 0xffc50000 ? red : green).add(new int[] { r.centerX(), r.centerY() });
			}

			@Override
			public void drawText(String t, float x, float y, Paint p) {
				texts.add(t);
			}
		});
		return texts;
	}

	private static Calendar day(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		// Takes a 1-based month and subtracts 1 for Calendar; the time of day stays as it was when
		// the Calendar was created.
		c.set(y, m - 1, d);
		return c;
	}

	private static Calendar day(String ymd) {
		// Expects "year-month-day" with a 1-based month, as in the tables of the solar-term test.
		String[] p = ymd.split("-");
		return day(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	private static TextView cell(Activity a, int y, int m, int d) {
		// Calendar cells are tagged year-month-day with zero-padded month and day, for example a
		// day 5 in month 1 is found as y-01-05.
		return (TextView) a.getWindow().getDecorView().findViewWithTag(String.format("%d-%02d-%02d", y, m, d));
	}

	/** The resource of the record icon at the right of a day, 0 for none. */
	private static int icon(TextView day) {
		// Index 2 of the compound drawables is the right-hand one.
		Drawable d = day.getCompoundDrawables()[2];
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private void account(int id, String name, int amount) {
		AccountClassRecord a = new AccountClassRecord();
		a.id = id;
		a.name = name;
		// amount is in hundredths like record money; the account screen shows it as the original
		// balance.
		a.amount = amount;
		AccountDao.insert(a, db());
	}

	private void category(int id, String name, int type) {
		Category c = new Category();
		c.id = id;
		c.name = name;
		// type 0 is an expense category and 1 an income one, as the ratio test's income list
		// shows.
		c.type = type;
		CategoryDao.insert(c, db());
	}

	private void sub(int id, int classId, String className, String name) {
		SubCategory s = new SubCategory();
		s.id = id;
		s.categoryId = classId;
		s.categoryName = className;
		s.name = name;
		SubCategoryDao.insert(s, db());
	}

	/** Stores a record as the add screen does: 1-based month, time as hhmm, the accounts it names. */
	private AccountRecord record(int type, int classId, int typeId, int money, Calendar day, int accountId, int accountOutId) {
		AccountRecord r = new AccountRecord();
		// The id is taken from RecordDao before insert, so each record gets its own mid, which the
		// delete and detail checks use.
		r.mid = RecordDao.nextId(db());
		r.type = type;
		r.classId = classId;
		r.typeId = typeId;
		r.typeName = "未选择";
		r.money = money;
		// Any type other than 0 or 1 is titled as a transfer.
		r.title = type == 0 ? "支出" : type == 1 ? "收入" : "转账";
		r.year = day.get(Calendar.YEAR);
		r.month = day.get(Calendar.MONTH) + 1;
		r.day = day.get(Calendar.DAY_OF_MONTH);
		// Every record gets the same time, written as 1200 in hhmm form.
		r.time = 1200;
		r.accountId = accountId;
		// For a transfer, accountId receives and accountOutId pays, as the account statistics test
		// expects.
		r.accountOutId = accountOutId;
		RecordDao.insert(r, db());
		return r;
	}
}
