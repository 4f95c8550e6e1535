/*
 * Follows the path from a wake-up to a ringing alarm. AlermReceiver finds the due clock, makes it
 * current, schedules its next wake-up and starts AlarmService. AlarmService vibrates, sends
 * MusicService a stop command and then a play command, and opens a dialog whose buttons snooze or
 * close the clock. Each started intent is popped with nextService and run by hand, so every step
 * is checked in the order the code starts them. The last two tests call ClockMatcher directly with
 * built dates and rules, and tests that need a clock due now call settledNow first.
 */
package pelmebex.so.com.android.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.clock.helper.AlarmService;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.clock.helper.ClockMatcher;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.records.ClockMusic;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.music.MusicService;
import pelmebex.so.util.music.RingtoneLoader;
import pelmebex.so.util.view.drawunlock.DrawUnlockSreen;

/** The alarm firing: receiver, matcher, AlarmService, MusicService and the alarm dialogs. */
public class AlarmFiringTest extends ClockTestBase {

	/** Now, a few seconds clear of the next minute so that what a test sets up stays due while it runs. */
	static AppVersion settledNow() throws InterruptedException {
		// Polling every 100 ms until the second is below 55 leaves at least five seconds of the
		// current minute. A clock set to this hour and minute is then still due when the receiver
		// checks it.
		while (AppVersion.current().seconds >= 55) {
			Thread.sleep(100);
		}
		return AppVersion.current();
	}

	/**
	 * Stores one ring track for a clock. For type -1 the musicId is a ringtone index, and clockId
	 * -3 holds the default ring list used by clocks without tracks of their own.
	 */
	static void track(SQLiteDatabase db, int clockId, int musicId, int type) {
		ClockMusic m = new ClockMusic();
		m.id = ClockDbUtil.queryMaxId(db);
		m.clockId = clockId;
		m.musicId = musicId;
		m.type = type;
		ClockDbUtil.save(m, db);
	}

	static Intent nextService(Context app, Class<?> service) {
		// Pops the next started service intent and fails unless it targets the given class, so
		// calls must follow the order in which the code starts services.
		Intent i = shadowOf((android.app.Application) app).getNextStartedService();
		assertEquals(service.getName(), i.getComponent().getClassName());
		return i;
	}

	static void run(Class<? extends android.app.Service> service, Intent intent) {
		// Creates the service and delivers one start command with flags 0 and start id 1. This is
		// how intents captured from startService are acted on here.
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
	}

	/** The receiver's next wake-up is at that minute (it keeps the milliseconds of the time it ran). */
	void assertWakesAt(long minute) {
		// The trigger may pass the minute boundary only by leftover milliseconds: it must never be
		// early and must be under one second late.
		long late = ClockEditTest.alarms(app).peekNextScheduledAlarm().triggerAtTime - minute;
		assertTrue("late by " + late, late >= 0 && late < 1000);
	}

	boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void aClockDueNowRingsItsTrackOpensTheDialogSnoozesAndCloses() throws Exception {
		media("ringtone", 7, "铃一", 5);
		media("ringtone", 8, "铃二", 5);
		AppSettings.setVibrate(app, true);
		SQLiteDatabase db = DbHelper.getDatabase(app);
		track(db, 99, 1, -1); // another clock's track first: row ids and ringtone indexes differ
		AppVersion now = settledNow();
		// The clock is type 1, set to the current hour and minute, so the receiver called right
		// after finds it due.
		AlarmClock c = ClockEditTest.clock(db, 1, now.hour, now.minute, "吃药");
		track(db, c.id, 1, -1);
		track(db, c.id, 0, -1); // the first system ringtone, which rings first

		new AlermReceiver().onReceive(app, new Intent(app, AlermReceiver.class));
		Intent alarm = nextService(app, AlarmService.class);
		// The id extra is the ringtone index of the first track to ring (index 0), and class is
		// that track's type, -1.
		assertEquals("0/-1", alarm.getIntExtra("id", -9) + "/" + alarm.getIntExtra("class", -9));
		// The due clock becomes the current clock, which the snooze and close buttons later act
		// on.
		assertEquals(c.id, ClockDao.queryCurrent(db).id);
		// after the 10-minute interval, or at the top of the hour if that comes first
		assertWakesAt(now.nowMillis / 60000 * 60000 + Math.min(10, 60 - now.minute) * 60000);
		// The interval is 10 minutes from clock(). At minute 20 the wake-up is minute 30; at
		// minute 55, min(10, 5) puts it at the top of the hour.
		ScheduledAlarm wakeUp = ClockEditTest.alarms(app).peekNextScheduledAlarm();
		// The scheduled wake-up's PendingIntent targets AlermReceiver again, so the receiver keeps
		// re-arming itself.
		assertEquals(AlermReceiver.class.getName(), shadowOf(wakeUp.operation).getSavedIntent().getComponent().getClassName());

		run(AlarmService.class, alarm);
		// AlarmService vibrates because setVibrate was switched on above.
		assertTrue(vibrating());
		assertEquals(4, nextService(app, MusicService.class).getIntExtra("op", 0)); // the last alarm stops first
		Intent play = nextService(app, MusicService.class);
		// The play command is op 1 with the same ringtone index and class that the receiver passed
		// on.
		assertEquals("1/0/-1", play.getIntExtra("op", 0) + "/" + play.getIntExtra("id", -9) + "/" + play.getIntExtra("class", -9));
		run(MusicService.class, play);
		// The assertion checks the same instance, so MusicService plays the loader's ringtone
		// object for index 0.
		assertSame(RingtoneLoader.getInstance(app).getRingtones().get(0), MusicService.currentRingtone);

		Intent shown = shadowOf(app).getNextStartedActivity();
		DialogClockActivity dialog = open(DialogClockActivity.class, shown);
		assertTrue(((TextView) dialog.findViewById(R.id.txt_info)).getText().toString().startsWith("闹钟:吃药("));
		dialog.findViewById(R.id.btn_continus).performClick(); // 稍后再响
		assertTrue(dialog.isFinishing());
		Intent quiet = nextService(app, AlarmService.class);
		// Snooze asks AlarmService to stop with playmusic false. The clock stays current, so the
		// next wake-up rings it again.
		assertFalse(quiet.getBooleanExtra("playmusic", true));
		run(AlarmService.class, quiet);
		assertFalse(vibrating());
		assertEquals(c.id, ClockDao.queryCurrent(db).id);

		// the next wake-up rings it again; close ends it
		shadowOf(app).clearStartedServices();
		new AlermReceiver().onReceive(app, new Intent(app, AlermReceiver.class));
		alarm = nextService(app, AlarmService.class);
		assertEquals(1, alarm.getIntExtra("id", -9)); // each ring takes the next track
		run(AlarmService.class, alarm);
		dialog = open(DialogClockActivity.class, shadowOf(app).getNextStartedActivity());
		dialog.findViewById(R.id.btn_close).performClick();
		// Closing from the dialog clears the current clock.
		assertNull(ClockDao.queryCurrent(db));
	}

	@Test
	public void anUnansweredAlarmSnoozesByItselfAndRingsAgainAtTheNextWakeUp() {
		SQLiteDatabase db = DbHelper.getDatabase(app);
		// Twelve hours from now cannot be due this minute, e.g. hour 15 gives 3. The only ringing
		// therefore comes from the clock made current by hand below.
		AlarmClock c = ClockEditTest.clock(db, 1, (AppVersion.current().hour + 12) % 24, 0, "起床"); // not due now
		track(db, -3, 1, -1); // it has no track: the default ring list rings
		ClockDao.setCurrent(c.id, db);
		DialogClockActivity dialog = open(DialogClockActivity.class, new Intent(app, DialogClockActivity.class));
		// 125 seconds covers the two-minute ring with margin. Left unanswered, the dialog finishes
		// on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125)); // it rings for two minutes
		assertTrue(dialog.isFinishing());
		// An unanswered alarm acts like a snooze: the clock stays current.
		assertEquals(c.id, ClockDao.queryCurrent(db).id);
		shadowOf(app).clearStartedServices();
		new AlermReceiver().onReceive(app, new Intent(app, AlermReceiver.class));
		Intent again = nextService(app, AlarmService.class);
		// The next wake-up plays music again, with id 1 from the default list's only track.
		assertEquals("true/1", again.getBooleanExtra("playmusic", false) + "/" + again.getIntExtra("id", -9));
	}

	@Test
	public void aVideoTrackOpensTheVideoDialogAndClosingStopsTheAlarm() {
		AppSettings.setVibrate(app, true);
		// Class 5 makes AlarmService open the video dialog rather than the ringtone one.
		run(AlarmService.class, new Intent(app, AlarmService.class).putExtra("playmusic", true).putExtra("id", 21)
				.putExtra("class", 5));
		assertTrue(vibrating());
		DialogVideoClockActivity dialog = open(DialogVideoClockActivity.class, shadowOf(app).getNextStartedActivity());
		// The id extra is appended to the external video content URI.
		assertEquals("content://media/external/video/media/21",
				shadowOf((VideoView) dialog.findViewById(R.id.videoView1)).getVideoURIString());
		shadowOf(app).clearStartedServices();
		dialog.findViewById(R.id.btn_close).performClick();
		// Close starts AlarmService, and vibration only stops once that intent is run.
		run(AlarmService.class, nextService(app, AlarmService.class));
		assertFalse(vibrating());
	}

	/** Whether the device locks its screen again (the host keeps one such state for every lock). */
	boolean screenLocks() {
		// newKeyguardLock returns a lock whose shadow reports the state shared by all locks, so a
		// fresh lock reads whatever the dialog set.
		return shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test")).isEnabled();
	}

	@Test
	public void anAlarmDialogClosedByTheBackKeyLocksTheScreenAgainAndStopsTheSlider() throws Exception {
		AppSettings.setHuadongCloseClock(app, true); // 滑动关闭: the dialog shows the slider
		ActivityController<DialogClockActivity> shown = Robolectric.buildActivity(DialogClockActivity.class).setup();
		DialogClockActivity dialog = shown.get();
		// The slider's worker thread is a private field named "thread", read by reflection so the
		// test can wait for it to end.
		Field field = DrawUnlockSreen.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread slider = (Thread) field.get(dialog.unlockView);
		// While a dialog is shown, the keyguard is disabled.
		assertFalse(screenLocks());
		dialog.onBackPressed();
		// The remaining lifecycle steps run before the checks, as they would after a back press
		// finishes the activity.
		shown.pause().stop().destroy();
		assertTrue(screenLocks());
		// Waits up to one second for the thread to end, then fails if it is still alive.
		slider.join(1000);
		assertFalse(slider.isAlive());

		// The video dialog has no slider, so only the keyguard is checked.
		ActivityController<DialogVideoClockActivity> video = Robolectric.buildActivity(DialogVideoClockActivity.class).setup();
		assertFalse(screenLocks());
		video.get().onBackPressed();
		video.pause().stop().destroy();
		assertTrue(screenLocks());
	}

	@Test
	public void theReceiverWakesAtTheNextClockThisHourElseAtTheTopOfTheHour() throws Exception {
		AppVersion now = settledNow();
		Calendar top = Calendar.getInstance();
		top.setTimeInMillis(now.nowMillis);
		// Calendar months are zero-based, like AppVersion.month, so the fields of now copy
		// straight across. Minute and second set to 0 plus one hour gives the next top of the
		// hour, e.g. 14:37 becomes 15:00.
		top.set(now.year, now.month, now.day, now.hour, 0, 0);
		top.add(Calendar.HOUR_OF_DAY, 1);
		// With no clocks stored, the only wake-up is the top of the hour.
		AlermReceiver.scheduleAlarms(app);
		assertWakesAt(top.getTimeInMillis());

		SQLiteDatabase db = DbHelper.getDatabase(app);
		// ofMillis takes an offset from now, so 60000 is one minute ahead and 120000 two. Both
		// clocks are upcoming but not yet due.
		AppVersion next = AppVersion.ofMillis(60000);
		ClockEditTest.clock(db, 1, next.hour, next.minute, "开会");
		next = AppVersion.ofMillis(120000);
		ClockEditTest.clock(db, 1, next.hour, next.minute, "午饭");
		shadowOf(app).clearStartedServices();
		AlermReceiver.scheduleAlarms(app);
		// Only one alarm is kept: the nearer clock, at the start of the next minute.
		assertEquals(1, ClockEditTest.alarms(app).getScheduledAlarms().size());
		assertWakesAt(now.nowMillis / 60000 * 60000 + 60000);
		assertNull(shadowOf(app).getNextStartedService()); // not due yet: nothing rings
	}

	/**
	 * Builds a date without reading the clock. month is zero-based as Calendar expects, so 2 is
	 * March. minuteOfDay is hour * 60, e.g. 420 for 7. dayOfYear and weekday come from Calendar.
	 */
	static AppVersion day(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, 0, 0);
		AppVersion v = new AppVersion();
		v.year = year;
		v.month = month;
		v.day = day;
		v.hour = hour;
		v.minuteOfDay = hour * 60;
		v.dayOfYear = c.get(Calendar.DAY_OF_YEAR);
		v.weekday = c.get(Calendar.DAY_OF_WEEK);
		return v;
	}

	/**
	 * timeCount is the rule's minute of the day, e.g. 540 for hour 9. The stored date uses
	 * zero-based month 2, day 5, the one day the type-0 rule applies.
	 */
	static AlarmClock rule(int type, int hour, int weekDay) {
		AlarmClock c = new AlarmClock();
		c.type = type;
		c.timeCount = hour * 60;
		c.weekDay = weekDay;
		c.year = 2024;
		c.month = 2;
		c.day = 5;
		return c;
	}

	@Test
	public void aWeekdayAlarmRingsOnMondayAndNotOnSunday() {
		// 0x1F is 31, the five low bits for Monday to Friday. A rule at 08:00 is still ahead at
		// 07:00 on those days.
		AlarmClock workdays = rule(2, 8, 0x1F); // as WeekSelectActivity writes 星期一至五
		ArrayList<AlarmClock> list = new ArrayList<AlarmClock>(Arrays.asList(workdays));
		assertSame(workdays, ClockMatcher.findActiveClock(list, day(2024, 2, 4, 7))); // Monday
		assertSame(workdays, ClockMatcher.findActiveClock(list, day(2024, 2, 8, 7))); // Friday
		assertNull(ClockMatcher.findActiveClock(list, day(2024, 2, 9, 7))); // Saturday
		assertNull(ClockMatcher.findActiveClock(list, day(2024, 2, 10, 7))); // Sunday
	}

	@Test
	public void theMatcherTakesTheEarliestClockDueThatDay() {
		AlarmClock once = rule(0, 9, 0); // 2024-03-05 only
		AlarmClock daily = rule(1, 10, 0);
		AlarmClock passed = rule(1, 6, 0);
		// The once rule is second in the list, so the match must follow time, not position.
		ArrayList<AlarmClock> list = new ArrayList<AlarmClock>(Arrays.asList(daily, once, passed));
		// On the once rule's own day at 07:00, 09:00 comes before 10:00. The 06:00 rule has
		// already passed, so it is skipped.
		assertSame(once, ClockMatcher.findActiveClock(list, day(2024, 2, 5, 7)));
		// The next day the one-off no longer applies, leaving the daily 10:00.
		assertSame(daily, ClockMatcher.findActiveClock(list, day(2024, 2, 6, 7)));
		// At 11:00 every rule has passed for that day, so nothing matches.
		assertNull(ClockMatcher.findActiveClock(list, day(2024, 2, 6, 11)));
	}
}
