/*
 * Gives the text labels for one calendar day. solarTermName matches the Gregorian month and day
 * against a computed or fixed table of the 24 solar terms, then against fixed Gregorian festivals.
 * festivalName converts the date with LunarCalendar and names the start of each lunar month and
 * some lunar festivals. Both methods are static and return an empty string when nothing matches.
 */
package pelmebex.so.com.android.calendar;

import java.util.Calendar;

/**
 * 计算节气、公历节日与农历节日
 */
public final class LunarInfo implements DayInfoSource {
	
    /** 公历节日 */
	private static final String[] festivalNames = { "清明节", "春分", "劳动节", "记账节", "建军节"};
	/**
	 * Month and day pairs, parallel to festivalNames.
	 */
	private static final int[][] festivalDays = {{ 4, 5 }, {3, 21}, { 5, 1 }, { 6, 3 }, { 8, 1 }};
	
	/** 24节气 */
	private static final String[] termNames = { "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",          
		"立夏", "小满", "芒种", "夏至","小暑", "大暑",          
		"立秋", "处暑", "白露","秋分", "寒露", "霜降",          
		"立冬", "小雪", "大雪","冬至", "小寒", "大寒" };
	/**
	 * Fixed month and day pairs in termNames order. They are used when the year is outside 1902 to
	 * 2099, or when SolarTerms returns a table that is not 24 rows long.
	 */
	private static final int[][] fallbackTerms = {          
		{ 2, 4 }, { 2, 19 }, { 3, 6 }, { 3, 21 }, { 4, 5 }, { 4, 20 },           
		{ 5, 6 }, { 5, 21 }, { 6, 6 }, { 6, 21 }, { 7, 7 }, { 7, 23 },          
		{ 8, 8 }, { 8, 23 }, { 9, 8 }, { 9, 23 }, { 10, 8 }, { 10, 23 },           
		{ 11, 7 }, { 11, 22 }, { 12, 7 }, { 12, 22 }, { 1, 5 }, { 1, 20 } };
	
	/** 农历月份 */
	private static final String lunarMonths[] = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月","腊月" };
	
	/** 农历节日 */
	private static final String[] specialNames = { "小年", "除夕", "初一", "初五", "十五"};
	/**
	 * Lunar month and day pairs, parallel to specialNames.
	 */
	private static final int[][] specialDays = { { 12, 23 }, { 12, 30 }, { 1, 1 }, { 1, 5 }, { 1, 15 }};
	
	/** 
	 * 求某个公历日期的农历节日
	 * @param c_date
	 * @return
	 */
	public static String festivalName(Calendar c_date) {
		String festivalName = "";
		LunarCalendar helper = new LunarCalendar();
		helper.setDate(c_date);
		int lunarYear = helper.getYear();
		int lunarMonth = helper.getMonth();
		int lunarDay = helper.getDay();
		
		// Day 1 gets the month name, e.g. lunar month 3 gives 三月; specialDays and the month-12
		// checks below can replace it.
		if (lunarDay == 1) {
			festivalName = lunarMonths[lunarMonth - 1];
		}
		for (int i = 0; i < specialDays.length; i++) {
			if (specialDays[i][0] == lunarMonth && specialDays[i][1] == lunarDay) {
				festivalName = specialNames[i];
			}
		}

		// In lunar month 12 the month's length decides which days get named. These checks run
		// last, so they override the specialDays table.
		if (lunarMonth == 12) {
			if (LunarCalendar.daysInMonth(lunarYear, lunarMonth) == 30) {
				if (lunarDay == 24) {
					festivalName = "小年";
				}
				if (lunarDay == 30) {
					festivalName = "除夕";
				}
			} else if (LunarCalendar.daysInMonth(lunarYear, lunarMonth) == 29) {
				if (lunarDay == 23) {
					festivalName = "小年";
				}
				if (lunarDay == 29) {
					festivalName = "除夕";
				}
			}
		}
		return festivalName;
	}

	/** 
	 * 某个公历日期的节气或公历节日
	 * @param c_date
	 * @return
	 */
	public static String solarTermName(Calendar c_date) {
		String festivalName = "";
		int month = 0;
		if (c_date.get(Calendar.MONTH) == 12) {
			month = 1;
		} else {
			month = 1 + c_date.get(Calendar.MONTH);
		}
		int date = c_date.get(Calendar.DAY_OF_MONTH);
		int year = c_date.get(Calendar.YEAR);
		int[][] dates = null;
		// Only years 1902 to 2099 use SolarTerms. The schedule of a year holds that year's own
		// January terms (its last two rows), so 6 January 2024 is looked up in the 2024 table.
		if (year < 2100 && year > 1901) {
			dates = SolarTerms.termSchedule(year);
		}
		if (dates != null && dates.length == 24) {
			for (int i = 0; i < dates.length; i++) {
				if (dates[i][0] == month && dates[i][1] == date) {
					festivalName = termNames[i];
					break;
				}
			}
		} else {
			for (int i = 0; i < fallbackTerms.length; i++) {
				if (fallbackTerms[i][0] == month && fallbackTerms[i][1] == date) {
					festivalName = termNames[i];
					break;
				}
			}
		}
		// Gregorian festivals are checked last and replace a term on the same day, e.g. 5 April
		// gives 清明节 instead of 清明.
		for (int i = 0; i < festivalDays.length; i++) {
			if (festivalDays[i][0] == month && festivalDays[i][1] == date) {
				festivalName = festivalNames[i];
				break;
			}
		}
		return festivalName;
	}
}
