/*
 * Takes a Calendar snapshot of the current time, optionally shifted by a millisecond offset, and
 * copies its fields into public ints. dateKey packs the date as yyyyMMdd. Every factory goes
 * through ofMillis, the four no-argument ones with offset zero.
 */
package pelmebex.so.util.common;

import java.util.Calendar;

// 某一时刻的日期和时间(月份从0开始)
public final class AppVersion {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int seconds;
	public int minuteOfDay;
	public int dayOfYear;
	public int weekday;
	public long nowMillis;

	public static AppVersion getInstance() {
		return ofMillis(0);
	}

	public static AppVersion now() {
		return ofMillis(0);
	}

	public static AppVersion current() {
		return ofMillis(0);
	}

	public static AppVersion today() {
		return ofMillis(0);
	}

	// 当前时间加上偏移的毫秒数
	public static AppVersion ofMillis(int offsetMillis) {
		AppVersion v = new AppVersion();
		Calendar c = Calendar.getInstance();
		// The offset is an int, so it reaches only about ±24.8 days; Calendar uses the default
		// time zone and locale.
		c.setTimeInMillis(System.currentTimeMillis() + offsetMillis);
		v.nowMillis = c.getTimeInMillis();
		v.year = c.get(Calendar.YEAR);
		v.month = c.get(Calendar.MONTH);
		v.day = c.get(Calendar.DAY_OF_MONTH);
		v.hour = c.get(Calendar.HOUR_OF_DAY);
		v.minute = c.get(Calendar.MINUTE);
		v.seconds = c.get(Calendar.SECOND);
		// For 14:30 this gives 14*60+30 = 870.
		v.minuteOfDay = v.hour * 60 + v.minute;
		v.dayOfYear = c.get(Calendar.DAY_OF_YEAR);
		// Calendar numbering: 1 is Sunday, 7 is Saturday.
		v.weekday = c.get(Calendar.DAY_OF_WEEK);
		return v;
	}

	public static AppVersion offsetFromNow(int offsetMillis) {
		return ofMillis(offsetMillis);
	}

	public static String pad(int value) {
		return MoneyFormat.twoDigits(value);
	}

	// 日期的yyyyMMdd形式
	public int dateKey() {
		// Month is 0-based, hence +1: 9 March 2024 has month 2 and gives 2024*10000 + 3*100 + 9 =
		// 20240309.
		return year * 10000 + (month + 1) * 100 + day;
	}

	public int getDate() {
		return dateKey();
	}

	public int getVersionCode() {
		return dateKey();
	}
}
