/*
 * Converts a Gregorian date to a lunar year, month and day by counting whole days from a fixed
 * base date, then subtracting lunar year lengths and month lengths read from a packed per-year
 * table. setDate must be called before the getters, and each call overwrites all three fields. The
 * static daysInMonth is public and is also the source of regular month lengths inside setDate.
 */
package pelmebex.so.com.android.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 公历转农历(1900-2100年, 查表法)
 */
public final class LunarCalendar {

	/**
	 * 每年一项: 低4位为闰月月份(0为无闰月), 0x10000位为闰月大小(1为30天),
	 * 0x8000到0x10依次为正月到腊月的大小(1为30天)
	 */
	private static final int[] lunarInfo = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
		0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
		0x0d520 }; // 2100

	/**
	 * Indexed by day minus one, so days 1 to 30 map to their names.
	 */
	private static final String[] dayNames = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
		"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
		"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	/** 1900年1月31日为农历1900年正月初一 */
	private static final long baseMillis = utcMillis(1900, 0, 31);

	private int year;
	private int month;
	private int day;

	/**
	 * Uses UTC midnight with the other fields cleared, so the gap between two dates is an exact
	 * multiple of a day with no daylight saving shift.
	 */
	private static long utcMillis(int y, int m, int d) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(y, m, d);
		return c.getTimeInMillis();
	}

	/**
	 * Index y - 1900 assumes y is in 1900 to 2100; setDate checks the range before calling this
	 * and yearDays.
	 */
	private static int leapMonth(int y) {
		return lunarInfo[y - 1900] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonth(y) == 0)
			return 0;
		return (lunarInfo[y - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int yearDays(int y) {
		// 348 is twelve months of 29 days; each set bit from 0x8000 down to 0x10, twelve bits in
		// all, adds one day, and then the leap month's length is added.
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((lunarInfo[y - 1900] & i) != 0)
				sum++;
		}
		return sum + leapDays(y);
	}

	/** 农历某年某月(非闰月)的天数, 29或30 */
	public static int daysInMonth(int lunarYear, int lunarMonth) {
		if (lunarYear < 1900 || lunarYear > 2100 || lunarMonth < 1 || lunarMonth > 12)
			return 30;
		// 0x10000 >> 1 is 0x8000 for month 1, down to 0x10 for month 12, the same bits yearDays
		// counts; input out of range returns 30 instead of failing.
		return (lunarInfo[lunarYear - 1900] & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
	}

	/** 超出1900-2100年的日期得到农历0年正月, 日为0 */
	public void setDate(Calendar date) {
		long millis = utcMillis(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// Whole days since the base; e.g. 1900-02-01 gives 1. Dates before the base keep the
		// defaults of year 0, month 1, day 0.
		int offset = (int) ((millis - baseMillis) / 86400000L);
		year = 0;
		month = 1;
		day = 0;
		if (offset < 0)
			return;
		int y = 1900;
		// Subtracts whole lunar years; when this ends, offset is the zero-based day within year y,
		// or y is past 2100.
		while (y <= 2100 && offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		if (y > 2100)
			return;
		int leapMonth = leapMonth(y);
		int m = 1;
		boolean isLeap = false;
		while (true) {
			// A leap month comes right after the regular month of the same number, so once m
			// reaches leapMonth the next step visits the leap copy before moving to m + 1.
			int days = isLeap ? leapDays(y) : daysInMonth(y, m);
			if (offset < days)
				break;
			offset -= days;
			if (!isLeap && m == leapMonth) {
				isLeap = true;
			} else {
				isLeap = false;
				m++;
			}
		}
		year = y;
		month = m;
		// offset is zero-based within the month, so offset 0 becomes day 1.
		day = offset + 1;
	}

	public int getYear() {
		return year;
	}

	/** 1到12, 闰月返回其月份数 */
	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public String getDayName() {
		// Guards against the day 0 left by dates outside the table.
		if (day < 1 || day > 30)
			return "";
		return dayNames[day - 1];
	}
}
