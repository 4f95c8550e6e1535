package pelmebex.so.com.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import pelmebex.so.com.android.AppTestBase;
import pelmebex.so.com.android.R;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;

/** Categories, accounts and records as a user would have them, and the steps of driving the screens. */
abstract class AccountTestBase extends AppTestBase {
	SQLiteDatabase db;

	@Before
	public void openDatabase() {
		db = DbHelper.getDatabase(app);
	}

	/**
	 * Expense categories 其它 (no sub-category), 餐饮 (早餐, 午餐), 交通 (打车); income 工资 (月薪).
	 * Pay types 现金 (MID 0: 现金, 赊账), 信用卡 (MID 1, no account), 银行卡 (MID 2: 工行银行卡).
	 */
	void seed() {
		category(0, "其它");
		category(0, "餐饮", "早餐", "午餐");
		category(0, "交通", "打车");
		category(1, "工资", "月薪");
		payType(0, "现金", "现金", "赊账");
		payType(1, "信用卡");
		payType(2, "银行卡", "工行银行卡");
	}

	private void category(int type, String name, String... subs) {
		Category c = new Category();
		c.id = CategoryDao.nextId(db);
		c.name = name;
		c.type = type;
		c.visible = 1;
		CategoryDao.insert(c, db);
		for (String sub : subs) {
			SubCategory s = new SubCategory();
			s.id = SubCategoryDao.nextId(db);
			s.name = sub;
			s.categoryId = c.id;
			s.categoryName = name;
			SubCategoryDao.insert(s, db);
		}
	}

	private void payType(int mid, String name, String... accounts) {
		ClassGroup g = new ClassGroup();
		g.id = mid;
		g.name = name;
		ClassDao.insert(g, db);
		for (String account : accounts) {
			AccountClassRecord a = new AccountClassRecord();
			a.id = AccountDao.nextId(db);
			a.name = account;
			a.groupId = mid;
			a.groupName = name;
			AccountDao.insert(a, db);
		}
	}

	/** A stored record of the given kind (0 expense, 1 income, 2 transfer) and amount in cents on a day. */
	AccountRecord record(int type, int money, LocalDate day) {
		AccountRecord r = new AccountRecord();
		r.mid = RecordDao.nextId(db);
		r.type = type;
		r.money = money;
		r.year = day.getYear();
		r.month = day.getMonthValue();
		r.day = day.getDayOfMonth();
		r.time = 1230;
		r.title = "记录" + r.mid;
		RecordDao.insert(r, db);
		return r;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen the given one last started, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + next);
		}
		return open(screen, next);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
		idle();
	}

	static void clickRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.com_listview);
		list.performItemClick(null, position, position);
		idle();
	}

	static int ymd(LocalDate day) {
		return day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The message of the last alert shown. */
	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
