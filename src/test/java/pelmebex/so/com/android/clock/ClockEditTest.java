/*
 * Drives the clock screens as a user would: the hub, the custom alarm list and its editor, the
 * accounting reminder list, and the global switches and settings. Each picker is opened from the
 * intent its parent started, confirmed with its OK button and passed to answer with the parent.
 * The test then checks the rows saved in the database, the scheduled alarm and the dialogs shown.
 * AlarmFiringTest also uses clock to insert a ready clock and alarms to read scheduled wake-ups.
 */
package pelmebex.so.com.android.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.music.MusicSelectActivity;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.records.ClockMusic;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.music.MusicItem;
import pelmebex.so.util.view.wheel.WheelView;

/** Custom alarms and the accounting reminder: list, editor and its pickers, switch, delete. */
public class ClockEditTest extends ClockTestBase {

	/**
	 * Editor rows as used here: 0 time, 1 ring, 2 weekdays, 3 label, 4 memo, 5 interval.
	 */
	static String note(ClockSetActivity set, int row) {
		return ((SettingItem) set.items.get(row)).note;
	}

	/**
	 * Inserts an enabled clock (status 1) with a 10-minute interval and the memo 备注. Type 0 is the
	 * one-off kind and 1 the daily kind in these tests; no date fields are set.
	 */
	static AlarmClock clock(SQLiteDatabase db, int type, int hour, int minute, String title) {
		AlarmClock c = new AlarmClock();
		c.id = ClockDao.nextId(db);
		c.type = type;
		c.hour = hour;
		c.minute = minute;
		c.title = title;
		c.des = "备注";
		c.interval = 10;
		c.status = 1;
		ClockDao.save(c, db);
		return c;
	}

	static ShadowAlarmManager alarms(Context c) {
		// The shadow exposes the alarms scheduled through AlarmManager, which is how tests see the
		// receiver's next wake-up.
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void addsACustomAlarmThroughTheEditorAndItsPickers() {
		media("ringtone", 7, "晨铃", 5);
		media("ringtone", 8, "晚铃", 5);
		ClockMainActivity main = openHub();
		tapRow(main, 1); // 自定义提醒闹钟
		ClockListActivity list = open(ClockListActivity.class, shadowOf(main).getNextStartedActivity());
		// an empty list opens the editor at once
		ClockSetActivity set = openStarted(list, ClockSetActivity.class);
		// A new clock defaults to Monday to Friday.
		assertEquals("星期一,二,三,四,五", note(set, 2));

		tapRow(set, 0);
		TimeSelectActivity time = openStarted(set, TimeSelectActivity.class);
		((WheelView) time.findViewById(R.id.hour)).setCurrentItem(7);
		((WheelView) time.findViewById(R.id.min)).setCurrentItem(30);
		// Wheel items are the hour and minute values themselves, so items 7 and 30 read back as
		// 07时30分.
		time.findViewById(R.id.btn_ok).performClick();
		answer(set, time);
		assertEquals("07时30分", note(set, 0));

		tapRow(set, 1);
		MusicSelectActivity ring = openStarted(set, MusicSelectActivity.class);
		// Row 0 is the first system ringtone, 晨铃 from the first media entry.
		row(ring, 0).findViewById(R.id.img_status).performClick(); // tick the first system ringtone
		ring.findViewById(R.id.btn_select).performClick();
		answer(set, ring);
		assertEquals("晨铃", note(set, 1));

		tapRow(set, 2);
		WeekSelectActivity week = openStarted(set, WeekSelectActivity.class);
		week.findViewById(R.id.btn_saturday).performClick();
		week.findViewById(R.id.btn_ok).performClick();
		answer(set, week);
		assertEquals("星期一,二,三,四,五,六", note(set, 2));

		tapRow(set, 3);
		ClockLabelSetActivity label = openStarted(set, ClockLabelSetActivity.class);
		((EditText) label.findViewById(R.id.txt_labelname)).setText("晨跑");
		label.findViewById(R.id.btn_ok).performClick();
		answer(set, label);

		tapRow(set, 5);
		ClockInterverActivity interval = openStarted(set, ClockInterverActivity.class);
		// The interval wheel item is minutes minus one: the default 10 minutes is item 9, and item
		// 4 saves 5.
		assertEquals(9, ((WheelView) interval.findViewById(R.id.info)).getCurrentItem());
		((WheelView) interval.findViewById(R.id.info)).setCurrentItem(4);
		interval.findViewById(R.id.btn_ok).performClick();
		answer(set, interval);
		assertEquals("5 分钟", note(set, 5));

		set.findViewById(R.id.btn_ok).performClick();
		SQLiteDatabase db = DbHelper.getDatabase(app);
		// MType<3 limits the query to custom alarm types, and exactly one clock was saved.
		ArrayList<AlarmClock> saved = ClockDao.queryWhere(db, "MType<3");
		assertEquals(1, saved.size());
		AlarmClock c = saved.get(0);
		// Monday to Saturday saves as 63, the six low bits, stored with type 2.
		assertEquals("晨跑 7:30 type 2 days 63 every 5 ring 晨铃",
				c.title + " " + c.hour + ":" + c.minute + " type " + c.type + " days " + c.weekDay + " every " + c.interval
						+ " ring " + c.musicName);
		ArrayList<ClockMusic> tracks = ClockDbUtil.queryByClockId(c.id, db);
		assertEquals(1, tracks.size());
		assertEquals(0, tracks.get(0).musicId); // ringtone index 0
		assertEquals(-1, tracks.get(0).type);
		// Saving also schedules a wake-up.
		assertNotNull(alarms(app).peekNextScheduledAlarm());

		assertEquals(app.getString(R.string.str_saveok), latestDialogText());
		confirm();
		// The editor finishes with result code 3; once it is answered to the list, the list shows
		// the new row.
		assertEquals(3, shadowOf(set).getResultCode());
		answer(list, set);
		assertEquals(1, rowCount(list));
	}

	@Test
	public void editsSwitchesAndDeletesAnAlarmFromTheList() {
		SQLiteDatabase db = DbHelper.getDatabase(app);
		AppVersion now = AppVersion.current();
		// A one-off dated a year back and switched off (status -1), with one default track row, so
		// that deleting it can be checked to remove tracks too.
		AlarmClock once = clock(db, 0, 6, 0, "出差");
		once.year = now.year - 1; // a one-off that has passed
		once.status = -1;
		ClockDao.update(once, db);
		ClockMusic m = new ClockMusic();
		m.id = ClockDbUtil.queryMaxId(db);
		m.clockId = once.id;
		ClockDbUtil.save(m, db);

		ClockListActivity list = open(ClockListActivity.class, null);
		row(list, 0).findViewById(R.id.lst_title).performClick();
		ClockSetActivity set = openStarted(list, ClockSetActivity.class);
		assertEquals("出差", note(set, 3));
		// Type 0 shows 单次闹钟 on the weekday row instead of weekday names.
		assertEquals("单次闹钟", note(set, 2));
		// Row 4 edits the memo, which is saved in des.
		tapRow(set, 4);
		ClockLabelSetActivity memo = openStarted(set, ClockLabelSetActivity.class);
		((EditText) memo.findViewById(R.id.txt_labelname)).setText("带护照");
		memo.findViewById(R.id.btn_ok).performClick();
		answer(set, memo);
		set.findViewById(R.id.btn_ok).performClick();
		confirm();
		answer(list, set);
		assertEquals("带护照", ClockDao.queryById(once.id, db).des);
		assertEquals(1, rowCount(list));

		// switching the passed one-off on moves it to tomorrow
		row(list, 0).findViewById(R.id.img_status).performClick();
		AlarmClock on = ClockDao.queryById(once.id, db);
		// An offset of 86400 * 1000 ms is this time tomorrow.
		AppVersion tomorrow = AppVersion.ofMillis(86400 * 1000);
		assertEquals(1, on.status);
		// Clock months are stored zero-based, hence the +1 before building the yyyymmdd key; month
		// 2, day 6 becomes ...0306.
		assertEquals(tomorrow.dateKey(), on.year * 10000 + (on.month + 1) * 100 + on.day);
		row(list, 0).findViewById(R.id.img_status).performClick();
		// Switching off again only resets status to -1.
		assertEquals(-1, ClockDao.queryById(once.id, db).status);

		row(list, 0).findViewById(R.id.img_del).performClick();
		assertEquals(app.getString(R.string.str_confirm_delclock), latestDialogText());
		confirm();
		assertNull(ClockDao.queryById(once.id, db));
		// Deleting a clock also removes its track rows.
		assertEquals(0, ClockDbUtil.queryByClockId(once.id, db).size());
		assertEquals(0, rowCount(list));
	}

	@Test
	public void theAccountingReminderStartsAt21AndIsEditedAndDeleted() {
		ClockMainActivity main = openHub();
		tapRow(main, 0); // 记账提醒闹钟
		AllDayListActivity list = open(AllDayListActivity.class, shadowOf(main).getNextStartedActivity());
		SQLiteDatabase db = DbHelper.getDatabase(app);
		// Opening the reminder list creates the single reminder at 21:00, switched off.
		AlarmClock reminder = (AlarmClock) ClockDao.queryType14(db).get(0);
		assertEquals("记账提醒 21:0 off", reminder.title + " " + reminder.hour + ":" + reminder.minute
				+ (reminder.status < 0 ? " off" : " on"));
		assertEquals(1, rowCount(list));

		tapRow(list, 0);
		AllDayEditActivity edit = openStarted(list, AllDayEditActivity.class);
		tapRow(edit, 0);
		TimeSelectActivity time = openStarted(edit, TimeSelectActivity.class);
		// The time picker opens at the reminder's current hour.
		assertEquals(21, ((WheelView) time.findViewById(R.id.hour)).getCurrentItem());
		((WheelView) time.findViewById(R.id.hour)).setCurrentItem(20);
		((WheelView) time.findViewById(R.id.min)).setCurrentItem(30);
		time.findViewById(R.id.btn_ok).performClick();
		answer(edit, time);
		edit.findViewById(R.id.btn_ok).performClick();
		confirm();
		// The reminder editor finishes with result code 4, and saving switched the reminder on.
		assertEquals(4, shadowOf(edit).getResultCode());
		answer(list, edit);
		reminder = ClockDao.queryById(reminder.id, db);
		assertEquals("20:30 on", reminder.hour + ":" + reminder.minute + (reminder.status < 0 ? " off" : " on"));
		// Editing updates the same row rather than adding a second reminder.
		assertEquals(1, ClockDao.queryType14(db).size());

		row(list, 0).findViewById(R.id.img_del).performClick();
		assertEquals(app.getString(R.string.str_confirm_delevent), latestDialogText());
		confirm();
		assertEquals(0, ClockDao.queryType14(db).size());
		assertEquals(0, rowCount(list));
	}

	@Test
	public void closeAllOpenAllAndTheAlarmSettings() {
		media("ringtone", 7, "铃一", 5);
		media("ringtone", 8, "铃二", 5);
		SQLiteDatabase db = DbHelper.getDatabase(app);
		clock(db, 1, 7, 0, "起床");
		clock(db, 1, 8, 0, "上班");
		ClockMainActivity main = openHub();
		// Hub rows 2 and 3 switch every clock off and then on, each followed by a dialog;
		// queryActive counts the enabled clocks.
		tapRow(main, 2);
		assertEquals("所有闹钟已经关闭.", latestDialogText());
		assertEquals(0, ClockDao.queryActive(db).size());
		tapRow(main, 3);
		assertEquals("所有闹钟已经打开.", latestDialogText());
		assertEquals(2, ClockDao.queryActive(db).size());

		tapRow(main, 4); // 闹钟设置
		ClockSysSetActivity sys = open(ClockSysSetActivity.class, shadowOf(main).getNextStartedActivity());
		sys.findViewById(R.id.btn_virbate).performClick();
		assertTrue(AppSettings.isVibrate(app));
		// The vibrate toggle's background changes to the checked drawable.
		assertEquals(R.drawable.schecked, shadowOf(sys.findViewById(R.id.btn_virbate).getBackground()).getCreatedFromResId());
		((SeekBar) sys.findViewById(R.id.seekBar_volume)).setProgress(5);
		assertEquals(5, AppSettings.getVolume(app));

		// notify on: the nearest alarm shows in the status bar; 通知栏常驻 keeps it there
		sys.findViewById(R.id.btn_notify).performClick();
		sys.findViewById(R.id.btn_notifynoclear).performClick();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertTrue(shadowOf(n).getContentText().toString(), shadowOf(n).getContentText().toString().startsWith("最近响铃:起床"));
		// Masking both flags checks that FLAG_NO_CLEAR is set and FLAG_AUTO_CANCEL is not.
		assertEquals(Notification.FLAG_NO_CLEAR, n.flags & (Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL));

		// the default ring list, used by clocks without tracks of their own
		sys.findViewById(R.id.btn_musicset).performClick();
		MusicSelectActivity ring = openStarted(sys, MusicSelectActivity.class);
		row(ring, 1).findViewById(R.id.img_status).performClick();
		ring.findViewById(R.id.btn_select).performClick();
		answer(sys, ring);
		// The default ring list is stored as tracks of clockId -3, and row 1 is ringtone index 1.
		ArrayList<ClockMusic> list = ClockDbUtil.queryByClockId(-3, db);
		assertEquals(1, list.size());
		assertEquals("1/-1", list.get(0).musicId + "/" + list.get(0).type);
		// shown as chosen when the list opens again
		MusicSelectActivity.selectedItems.clear();
		open(ClockSysSetActivity.class, null);
		assertEquals(1, ((MusicItem) MusicSelectActivity.selectedItems.get(0)).id);
	}

	@Test
	public void theSettingsTogglesRingNoAlarmBeforeItsTime() throws Exception {
		AppVersion now = AlarmFiringTest.settledNow();
		// At minute 59, min(minute + 20, 59) would be due at once. For other minutes it is later
		// this hour, e.g. 45 gives 59 and 10 gives 30.
		while (now.minute == 59) {
			Thread.sleep(1000);
			now = AlarmFiringTest.settledNow();
		}
		SQLiteDatabase db = DbHelper.getDatabase(app);
		AlarmClock later = clock(db, 1, now.hour, Math.min(now.minute + 20, 59), "开会");
		// The clock is later this hour and not yet due, so scheduling makes it current without
		// ringing.
		AlermReceiver.scheduleAlarms(app); // as saving it does: it becomes the upcoming clock
		assertEquals(later.id, ClockDao.queryCurrent(db).id);
		shadowOf(app).clearStartedServices();
		ClockSysSetActivity sys = open(ClockSysSetActivity.class, null);
		sys.findViewById(R.id.btn_notify).performClick();
		sys.findViewById(R.id.btn_notifynoclear).performClick();
		// Neither toggle starts a service, so no alarm rings before its time, and the upcoming
		// clock stays current.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(later.id, ClockDao.queryCurrent(db).id);
	}
}
