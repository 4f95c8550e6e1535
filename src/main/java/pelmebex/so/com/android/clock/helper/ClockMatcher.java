/*
 * Decides which stored clocks ring on a given date and returns the earliest one still due at or
 * after that date's minute of day. Each clock's type picks a date rule: a fixed date, daily, a
 * yearly month and day, a monthly day, a weekday mask, an every-N-days cycle, or a work/rest
 * cycle. Start dates are built as year*10000 + (month+1)*100 + day, with months counted from 0 as
 * in Calendar, and compared against dateKey().
 */
package pelmebex.so.com.android.clock.helper;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.util.common.AppVersion;

public class ClockMatcher {

    /**
     * Assigned by AlermReceiver.scheduleAlarms before it calls findActiveClock.
     */
    public static SQLiteDatabase database = null;
    public static String TAG = ClockMatcher.class.getName();

    /**
     * An empty list gives null; on equal times the earlier clock in the list wins, since only a
     * strictly later best is replaced.
     */
    public static AlarmClock findActiveClock(ArrayList<AlarmClock> clockArray,
            AppVersion mAppVersion) {

        AlarmClock best = null;
        for (int i = 0; i < clockArray.size(); i++) {
            AlarmClock clock = clockArray.get(i);
            // Clocks whose minute of day has passed are skipped before any date rule runs.
            if (clock.timeCount < mAppVersion.minuteOfDay)
                continue;

            boolean refire = false;

            if (clock.type == 0 || clock.type == 3
                    || clock.type == 9 || clock.type == 10) {

                refire = (clock.year == mAppVersion.year)
                        && (clock.month == mAppVersion.month)
                        && (clock.day == mAppVersion.day);
            }

            else if (clock.type == 12) {
                // type 12 never fires here
            } else if (clock.type == 13) {
                // fires on every cycleDays-th day counted from the start date
                int startcount = clock.year * 10000
                        + (clock.month + 1) * 100 + clock.day;
                int nowcount = mAppVersion.dateKey();
                Log.i("isLunBanClockEx", "sdcount:" + startcount + " ndcount:" + nowcount);
                // March 5, 2024, stored with month 2, gives 20240305; a clock whose start date is
                // later than today never rings.
                if (nowcount >= startcount) {
                    Calendar ca = Calendar.getInstance();
                    ca.set(clock.year, clock.month, clock.day);
                    int sday = ca.get(java.util.Calendar.DAY_OF_YEAR);
                    int nday = mAppVersion.dayOfYear;
                    Log.i("isLunBanClockEx", "sday:" + sday + " nday:" + nday);

                    int daycount = 0;
                    // Across years, the day of year of each December 31 passed is added: starting
                    // Dec 30, 2023 (364) and checking Jan 2, 2024 (2) gives 2 + 365 - 364 = 3, so
                    // a 3-day cycle rings.
                    if (mAppVersion.year != clock.year) {
                        int year = clock.year;
                        while (year < mAppVersion.year) {
                            ca.set(year, java.util.Calendar.DECEMBER, 31);
                            nday += ca.get(java.util.Calendar.DAY_OF_YEAR);
                            year++;
                        }
                        daycount = nday - sday;
                    } else {
                        daycount = nday - sday;
                    }

                    int wkdaycount = clock.cycleDays;
                    Log.i("isLunBanClockEx", "daycount:" + daycount + " wkdaycount:" + wkdaycount);
                    // The start day itself has daycount 0, so it always rings when cycleDays is
                    // positive; a cycleDays of 0 never rings.
                    if (wkdaycount > 0 && daycount % wkdaycount == 0) {
                        Log.i("isLunBanClockEx", "true:");
                        refire = true;
                    }
                }
            } else if (clock.type == 1 || clock.type == 14) {
                refire = true;
            } else if (clock.type == 7) {

                refire = (clock.month == mAppVersion.month)
                        && (clock.day == mAppVersion.day);
            } else if (clock.type == 2
                    || clock.type == 11) {

                // Bit 0x1 is Monday and each following weekday takes the next bit, up to 0x40 for
                // Sunday, as WeekSelectActivity writes the mask.
                switch (mAppVersion.weekday) {
                case java.util.Calendar.MONDAY: {
                    refire = (clock.weekDay & 0x1) > 0;
                    break;
                }
                case java.util.Calendar.TUESDAY: {
                    refire = (clock.weekDay & 0x2) > 0;
                    break;
                }
                case java.util.Calendar.WEDNESDAY: {
                    refire = (clock.weekDay & 0x4) > 0;
                    break;
                }
                case java.util.Calendar.THURSDAY: {
                    refire = (clock.weekDay & 0x8) > 0;
                    break;
                }
                case java.util.Calendar.FRIDAY: {
                    refire = (clock.weekDay & 0x10) > 0;
                    break;
                }
                case java.util.Calendar.SATURDAY: {
                    refire = (clock.weekDay & 0x20) > 0;
                    break;
                }
                case java.util.Calendar.SUNDAY: {
                    refire = (clock.weekDay & 0x40) > 0;
                    break;
                }
                default:
                    break;
                }
            } else if (clock.type == 4) {

                refire = (clock.month == mAppVersion.month)
                        && (clock.day == mAppVersion.day);
            } else if (clock.type == 6) {
                refire = isCycleDue(clock, mAppVersion);
            } else if (clock.type == 5) {
                // Type 5 ignores month and year, matching the stored day in every month.
                refire = clock.day == mAppVersion.day;
            }
            if (refire) {
                if (best == null || best.timeCount > clock.timeCount) {
                    best = clock;
                }
            }
        }
        return best;
    }

    /**
     * Counts days from the start date with the start day as 1, then rings on the first workDays of
     * each workDays + restDays cycle. With 2 work and 1 rest days, days 1 and 2 ring, day 3 rests
     * and day 4 rings again.
     */
    private static boolean isCycleDue(AlarmClock clock, AppVersion mAppVersion) {

        boolean refire = false;
        // 当前时间大于等于开始时间

        int startcount = clock.year * 10000
                + (clock.month + 1) * 100 + clock.day;

        if (mAppVersion.dateKey() >= startcount) {

            Calendar ca = Calendar.getInstance();
            ca.set(clock.year, clock.month, clock.day);
            int sday = ca.get(java.util.Calendar.DAY_OF_YEAR);
            int nday = mAppVersion.dayOfYear;

            int daycount = 0;
            if (mAppVersion.year != clock.year) {

                int year = clock.year;
                while (year < mAppVersion.year) {
                    int max_day_of_year = 0;
                    ca.set(year, java.util.Calendar.DECEMBER, 31);
                    max_day_of_year = ca.get(java.util.Calendar.DAY_OF_YEAR);

                    // The full lengths of the years before this one are summed, then today's day
                    // of year is added and the start day's removed.
                    daycount += max_day_of_year;
                    year++;
                }
                daycount = (daycount + nday) - sday + 1;

            } else {
                daycount = nday - sday + 1;
            }

            int cycleLength = clock.workDays + clock.restDays;
            if (cycleLength > 0) {
                int m = daycount % cycleLength;
                if (m > 0 && m <= clock.workDays) {
                    refire = true;
                }
            }
        }
        return refire;
    }

}
