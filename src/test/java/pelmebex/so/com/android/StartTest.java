/*
 * Robolectric tests of start-up on AppTestBase: the launcher obtaining the device account from
 * StubServer and seeding default categories and accounts, the five tabs opening their screens, the
 * import of old records, and the back key during the splash.
 */
package pelmebex.so.com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.TabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pelmebex.so.com.android.activitys.AccountMainActivity;
import pelmebex.so.com.android.activitys.LoadActivity;
import pelmebex.so.com.android.activitys.MoreActivity;
import pelmebex.so.com.android.activitys.MyProductActivity;
import pelmebex.so.com.android.activitys.PinPaiActivity;
import pelmebex.so.com.android.activitys.StatMainActivity;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.com.android.settings.AppSettings;

public class StartTest extends AppTestBase {

	@Test
	public void launcherMakesTheDeviceAccountSeedsTheDefaultsAndShowsEachTab() throws Exception {
		startServer();
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// peek leaves the intent queued, so getNextStartedActivity can take it next.
		assertTrue(waitFor(() -> shadowOf(load).peekNextStartedActivity() != null));
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), next.getComponent().getClassName());
		// A non-empty user number shows the account reply from StubServer was stored.
		assertFalse(AppSettings.getUserNo(app).isEmpty());

		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class, next).setup().get();
		SQLiteDatabase db = DbHelper.getDatabase(app);
		Category dining = null;
		// Categories of type 0 are scanned for 餐饮, whose id then leads to its sub-categories.
		for (Object o : CategoryDao.queryByType(db, 0)) {
			if (((Category) o).name.equals("餐饮")) {
				dining = (Category) o;
			}
		}
		ArrayList<String> meals = new ArrayList<String>();
		for (SubCategory s : SubCategoryDao.queryByClass(db, dining.id)) {
			meals.add(s.name);
		}
		// The list itself is the failure message, so a failure shows which names were seeded.
		assertTrue(meals.toString(), meals.contains("早餐") && meals.size() == 5);
		assertEquals(4, ClassDao.queryAll(db).size());
		assertEquals("赊账", ((AccountClassRecord) AccountDao.queryByPayTypeId(db, 0).get(0)).name);

		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		int[] buttons = { R.id.btn_tag0, R.id.btn_tag1, R.id.btn_tag2, R.id.btn_tag3, R.id.btn_tag4 };
		Class<?>[] screens = { AccountMainActivity.class, StatMainActivity.class, PinPaiActivity.class,
				MyProductActivity.class, MoreActivity.class };
		// buttons and screens are parallel: tab button i must select the spec whose intent names
		// screens[i].
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			// Each screen is built from its tab's intent to check it inflates with a title view.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), tab).setup().get();
			assertNotNull(screen.findViewById(R.id.title));
		}
	}

	@Test
	public void theDevicesOldRecordsAreImportedPageByPageOnce() throws Exception {
		startServer();
		// Opening the tab host with no intent is enough to start the import.
		Robolectric.buildActivity(TabBarActivity.class).setup();
		// the stand-in holds 12 old records, dated every other day from 1 to 23 October, in pages of 10
		assertTrue(waitFor(() -> "[1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23]".equals(importedDays())));
	}

	private static String importedDays() {
		ArrayList<Integer> days = new ArrayList<Integer>();
		// Records are read fresh on each poll; sorting removes any dependence on the order they
		// come back in.
		for (Object o : RecordDao.getRecords(DbHelper.getDatabase(RuntimeEnvironment.getApplication()), 0, Integer.MAX_VALUE)) {
			days.add(((AccountRecord) o).day);
		}
		Collections.sort(days);
		return days.toString();
	}

	@Test
	public void backDuringTheSplashOpensTheMainScreenOnce() {
		// No server is started here, so requests go to the refused address AppTestBase sets; a
		// user number is stored first.
		AppSettings.setUserNo(app, "someone");
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		load.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key must start the next screen at once; this call also takes that intent off
		// the queue.
		assertNotNull(shadowOf(load).getNextStartedActivity());
		// After three seconds of looper time no second start may be queued, so the splash's own
		// timed switch must not open the screen again.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(shadowOf(load).getNextStartedActivity());
	}
}
