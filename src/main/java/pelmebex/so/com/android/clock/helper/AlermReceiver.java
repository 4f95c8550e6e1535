/*
 * Drives the alarm loop: each broadcast to this receiver reruns scheduleAlarms, which fires a due
 * clock and then re-arms one RTC wake-up aimed back at this same receiver, so the chain keeps
 * itself going. Firing picks the clock's next track, saves the rotation index and current-clock
 * marker, and starts AlarmService with that track. When notifications are enabled, the nearest
 * upcoming clock, up to three days ahead, is also shown in the status bar. The database handle
 * opened here is static and is passed on to ClockMatcher.
 */
package pelmebex.so.com.android.clock.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.records.ClockMusic;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.common.MoneyFormat;

public class AlermReceiver extends BroadcastReceiver {
    public static String TAG = AlermReceiver.class.getName();

    /**
     * Shared by scheduleAlarms and fireAlarm; reassigned on every run.
     */
    private static SQLiteDatabase database = null;

    Context context = null;

    /**
     * The database must open before anything else, since the matching and DAO calls below use it;
     * a null handle ends the run without arming the next wake-up.
     */
    public static void scheduleAlarms(Context context) {

        AppVersion mAppVersion = AppVersion.current();
        database = DbHelper.getDatabase(context);

        if (database == null) {
            return;
        }

        if (context != null && AppSettings.isNotify(context)) {
            findNearestClock(context);
        }

        ClockMatcher.database = database;

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so at most
        // one wake-up for this receiver stays live.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context,
                AlermReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

        // Scaled to milliseconds here and relied on by fireAlarm too; each wake-up time is pulled
        // back by this amount.
        mAppVersion.seconds *= 1000;

        AlarmClock best = ClockMatcher.findActiveClock(ClockDao.queryAfterTime(database,
                mAppVersion.hour, mAppVersion.minute), mAppVersion);
        // Only a clock in the current hour is kept; later clocks are reached by the hourly
        // wake-up.
        if (best != null && best.hour != mAppVersion.hour)
            best = null;

        boolean setBefore = false;
        // A clock set for exactly this minute fires now; a status below 0 keeps it silent.
        if (best != null && best.status >= 0 && best.timeCount == mAppVersion.minuteOfDay) {

            Log.i(TAG, "best is  currtime ");
            setBefore = true;
            fireAlarm(context, best, mAppVersion, am, pi);
        }
        if (!setBefore) {
            // Otherwise the clock marked by setCurrent fires again, so a fired clock repeats on
            // each wake-up while its status stays at or above 0.
            AlarmClock runningClock = ClockDao.queryCurrent(database);
            if (runningClock != null && runningClock.status >= 0) {
                Log.i(TAG, "CurrClock is  not null ");
                setBefore = true;
                fireAlarm(context, runningClock, mAppVersion, am, pi);
            }
        }

        // Sleep until the next hour at most, or until the best clock if that is sooner: at 10:45
        // this is 15, and a clock at 10:50 (650 minus 645) shortens it to 5.
        int remitMinutes = 60 - mAppVersion.minute;
        if (!setBefore) {
            // Nothing is ringing, so the current marker is cleared and then set to the upcoming
            // clock, if any.
            ClockDao.clearCurrent(database);

            if (best != null) {
                ClockDao.setCurrent(best.id, database);

                int bestremitMinutes = best.timeCount - mAppVersion.minuteOfDay;
                if (bestremitMinutes < remitMinutes) {
                    remitMinutes = bestremitMinutes;
                }

            }
            // Never schedule zero or negative minutes; 1 keeps the chain moving.
            if (remitMinutes <= 0) {
                remitMinutes = 1;
            }
            long nextWakeUp = mAppVersion.nowMillis + remitMinutes * 60 * 1000;

            am.set(AlarmManager.RTC_WAKEUP, nextWakeUp - mAppVersion.seconds, pi);
        }
    }

    /**
     * Starts the alarm for clock and then arms the next wake-up; mAppVersion.seconds must already
     * be in milliseconds. The wake-up is armed even when clock or context is null.
     */
    private static void fireAlarm(Context context, AlarmClock clock,
            AppVersion mAppVersion, AlarmManager am, PendingIntent pi) {

        if (clock != null && context != null) {

            int mclass = -1, mId = 0;
            ArrayList<ClockMusic> musicList = null;

            {
                Intent music = new Intent("pelmebex.so.com.android.clock.helper.AlarmService");
                music.setClass(context, AlarmService.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("playmusic", true);

                // type 13 clocks take their music from the linked clock
                if (clock.type != 13)
                    musicList = ClockDbUtil.queryByClockId(clock.id, database);
                else
                    musicList = ClockDbUtil
                            .queryByClockId(clock.actionId, database);

                // With no tracks of its own, the clock uses the list stored under id -3.
                if ((musicList == null || musicList.size() == 0)) {
                    musicList = ClockDbUtil.queryByClockId(-3, database);
                }

                if (musicList != null && musicList.size() > 0) {
                    ClockMusic cm = null;
                    // Tracks rotate: an out-of-range index restarts at 0, and the index is
                    // advanced and saved so the next firing plays the following track. With 3
                    // tracks and index 3, track 0 plays and 1 is stored.
                    if (clock.musicIndex >= 0
                            && clock.musicIndex < musicList.size()) {
                        cm = musicList.get(clock.musicIndex);
                    } else {
                        clock.musicIndex = 0;
                        cm = musicList.get(clock.musicIndex);
                    }

                    clock.musicIndex++;

                    ClockDao.update(clock, database);
                    mId = cm.musicId;
                    mclass = cm.type;

                    bundle.putInt("id", mId);
                    bundle.putInt("class", mclass);
                    Log.i(TAG, " clockid:" + clock.id + " mMusicId:" + mId
                            + " mclass:" + mclass + " size:"
                            + musicList.size() + " index:" + clock.musicIndex);
                } else {
                    // With no track anywhere, -1 for both still reaches AlarmService, which then
                    // plays and shows the dialog through its default branch.
                    bundle.putInt("id", -1);
                    bundle.putInt("class", -1);
                    Log.i(TAG, " clockid:" + clock.id + "mMusicId:-"
                            + " mclass:-1");
                }

                // Marking the clock current is what lets scheduleAlarms fire it again on the next
                // wake-up.
                ClockDao.setCurrent(clock.id, database);

                music.putExtras(bundle);
                context.startService(music);
            }

            long curtime0 = System.currentTimeMillis();

            Calendar calendar1 = Calendar.getInstance();
            // The next ring time shown in the remark is now plus the clock's interval, e.g. 07:58 plus 5
            // gives 08:03.
            calendar1.setTimeInMillis(curtime0 + clock.interval
                    * 60000);

            int h = calendar1.get(Calendar.HOUR_OF_DAY);
            int m = calendar1.get(Calendar.MINUTE);
            AppSettings.setRemark(
                    context,
                    "闹钟:"
                            + clock.title
                            + "("
                            + MoneyFormat.pad(clock.hour)
                            + ":"
                            + MoneyFormat.pad(clock.minute)
                            + ") \r\n备注:"
                            + clock.des
                            + " \r\n延迟时长:"
                            + MoneyFormat.pad(clock.interval)
                            + "分钟  \r\n再次响铃"
                            + MoneyFormat.pad(h)
                            + ":"
                            + MoneyFormat.pad(m)
                            + " ");
            Toast.makeText(
                    context,
                    "闹钟:" + clock.title + " " + MoneyFormat.pad(clock.hour) + ":"
                            + MoneyFormat.pad(clock.minute), Toast.LENGTH_LONG)
                    .show();

        }

        // Wake after the clock's interval or at the top of the hour, whichever is sooner: at minute 58
        // with a 5-minute delay this is 2.
        int remitMinutes = 60 - mAppVersion.minute;
        if (clock != null && clock.interval < remitMinutes) {
            remitMinutes = clock.interval;
        }

        if (remitMinutes <= 0) {
            remitMinutes = 1;
        }
        long nextWakeUp = mAppVersion.nowMillis + remitMinutes * 60 * 1000;

        am.set(AlarmManager.RTC_WAKEUP, nextWakeUp - mAppVersion.seconds, pi);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");

        this.context = context;

        // RecordPager.ensureDeviceSn runs before scheduling on every broadcast.
        RecordPager.ensureDeviceSn(context);
        scheduleAlarms(this.context);

    }

    /**
     * Finds the earliest clock the matcher accepts today from now on, else on each of the next
     * three days from that day's start, and posts it under notification id 1, replacing the last
     * one. offset is minutes from now: at 22:00 (1320), a 07:00 clock (420) found tomorrow gives
     * 1440 + 420 - 1320 = 540.
     */
    private static void findNearestClock(Context context) {

        int notifyId = 1;
        int offset = -1;
        AlarmClock nearestClock = null;

        ArrayList<AlarmClock> clockArray = ClockDao.queryActive(DbHelper.getDatabase(context));
        if (clockArray != null && clockArray.size() > 0) {

            AppVersion mAppVersion1 = AppVersion.current();
            int alarmMinute;
            AlarmClock ac = ClockMatcher.findActiveClock(clockArray, mAppVersion1);
            if (ac == null) {
                // look again from the start of each of the next three days
                alarmMinute = 1440;
                AppVersion mAppVersion = AppVersion.ofMillis((alarmMinute - mAppVersion1.minuteOfDay) * 60000);
                ac = ClockMatcher.findActiveClock(clockArray, mAppVersion);

                if (ac == null) {
                    alarmMinute = 2880;
                    mAppVersion = AppVersion.ofMillis((alarmMinute - mAppVersion1.minuteOfDay) * 60000);
                    ac = ClockMatcher.findActiveClock(clockArray, mAppVersion);
                    if (ac == null) {
                        alarmMinute = 4320;
                        mAppVersion = AppVersion.ofMillis((alarmMinute - mAppVersion1.minuteOfDay) * 60000);
                        ac = ClockMatcher.findActiveClock(clockArray, mAppVersion);
                        if (ac != null) {
                            offset = alarmMinute + ac.timeCount - mAppVersion1.minuteOfDay;
                            nearestClock = ac;
                        }
                    } else {
                        offset = alarmMinute + ac.timeCount - mAppVersion1.minuteOfDay;
                        nearestClock = ac;
                    }
                } else {
                    offset = alarmMinute + ac.timeCount - mAppVersion1.minuteOfDay;
                    nearestClock = ac;
                }
            } else {
                offset = ac.timeCount - mAppVersion1.minuteOfDay;
                nearestClock = ac;
            }
        }

        // offset stays -1 and nearestClock null when no clock matched, so no notification is
        // posted.
        if (offset != -1 && nearestClock != null) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String contentTitle, contentText;

            if (nm != null) {

                Notification n = new Notification(); // 创建状态栏通知
                n.icon = R.drawable.ic_launcher; // 在状态栏显示的图形

                String alarmtitle = context.getResources().getString(R.string.app_name);

                n.tickerText = alarmtitle;

                n.defaults = 0;
                n.flags = AppSettings.isNotifyNoClear(context) ? Notification.FLAG_NO_CLEAR : Notification.FLAG_AUTO_CANCEL;

                Intent clickIntent = new Intent(context, TabBarActivity.class);
                PendingIntent clickPending = PendingIntent.getActivity(context, 0, clickIntent, 0); // 用户单击“通知和状态”栏中的通知之后启动的intent.从Context
                                                                                                    // 启动Activity

                Calendar calendar1 = Calendar.getInstance();
                // The date shown is the day the clock will ring, worked out by adding offset
                // minutes to now.
                calendar1.setTimeInMillis(System.currentTimeMillis() + offset
                        * 60 * 1000);

                String datestr = "" + calendar1.get(Calendar.YEAR) + "-"
                        + MoneyFormat.pad((calendar1.get(Calendar.MONTH) + 1)) + "-"
                        + MoneyFormat.pad(calendar1.get(Calendar.DAY_OF_MONTH));

                String detail = nearestClock.title + "(" + nearestClock.des + ") " + datestr;

                contentTitle = context.getResources().getString(R.string.app_name); // 通知标题;
                contentText = "最近响铃:" + detail + " " + MoneyFormat.pad(nearestClock.hour) + ":"
                        + MoneyFormat.pad(nearestClock.minute);

                n.setLatestEventInfo(context, contentTitle, contentText, clickPending);

                nm.notify(notifyId, n); // 在指定NM中注册通知（通过指名的通知ID）

            }
        }
    }

}
