/*
 * Computes the day of each of the 24 solar terms for a Gregorian year. termSchedule asks jqday for
 * every term in a fixed order and returns a 24×2 array of {month, day}. jqday turns the term's
 * name into its SolarTerm ordinal, picks a coefficient from termOffsets and applies a formula
 * linear in the year. It then adds per-year corrections from the two correction maps through find.
 * The enum order, the termOffsets columns, the termSchedule order and LunarInfo.termNames must
 * stay aligned, all starting with 立春.
 */
package pelmebex.so.com.android.calendar;

import java.util.HashMap;
import java.util.Map;

/**
 * 24节气计算
 */
public final class SolarTerms {

	/** 上半年 二十四节气  */
	private static final String LICHUN = "LICHUN"; 			// 立春
	/**
	 * Each constant's value equals an enum constant name, which jqday relies on through
	 * SolarTerm.valueOf.
	 */
	private static final String YUSHUI = "YUSHUI"; 			// 雨水
	private static final String JINGZHE = "JINGZHE"; 		// 惊蛰
	private static final String CHUNFEN = "CHUNFEN"; 		// 春分
	private static final String QINGMING = "QINGMING";		// 清明
	private static final String GUYU = "GUYU"; 				// 谷雨
	private static final String LIXIA = "LIXIA"; 			// 立夏
	private static final String XIAOMAN = "XIAOMAN"; 		// 小满
	private static final String MANGZHONG = "MANGZHONG"; 	// 芒种
	private static final String XIAZHI = "XIAZHI"; 			// 夏至
	
	/** 下半年二十四节气 */
	private static final String XIAOSHU = "XIAOSHU"; 		// 小暑
	private static final String DASHU = "DASHU"; 			// 大暑
	private static final String LIQIU ="LIQIU"; 			// 立秋
	private static final String CHUSHU ="CHUSHU"; 			// 处暑
	private static final String BAILU = "BAILU"; 			// 白露
	
	private static final String QIUFEN = "QIUFEN"; 			// 秋分
	private static final String HANLU = "HANLU"; 			// 寒露
	private static final String SHUANGJIANG = "SHUANGJIANG";// 霜降
	private static final String LIDONG ="LIDONG"; 			// 立冬
	private static final String XIAOXUE="XIAOXUE"; 			// 小雪

	private static final String DAXUE = "DAXUE"; 			// 大雪
	private static final String DONGZHI = "DONGZHI"; 		// 冬至
	private static final String XIAOHAN = "XIAOHAN"; 		// 小寒
	private static final String DAHAN = "DAHAN"; 			// 大寒
	
	/**
	 * The ordinal indexes a termOffsets column and matches the row order of termSchedule's result.
	 */
	private static enum SolarTerm {
		LICHUN, YUSHUI, JINGZHE, CHUNFEN, QINGMING, GUYU, LIXIA, XIAOMAN, 
		MANGZHONG, XIAZHI, XIAOSHU, DASHU, LIQIU, CHUSHU, BAILU, QIUFEN, 
		HANLU, SHUANGJIANG,LIDONG, XIAOXUE, DAXUE, DONGZHI, XIAOHAN, DAHAN
	};
	
	/** 个别年份的节气修正：前一个表中的年份加一天，后一个表中的年份减一天 */
	private static final Map<String, Integer[]> extendAheadOfOneDayYears = new HashMap<String, Integer[]>();
	/**
	 * Both maps are keyed by enum name and each is checked on its own; one term can appear in
	 * both, as XIAOHAN does.
	 */
	private static final Map<String, Integer[]> extendBackOfOneDayYears = new HashMap<String, Integer[]>();
	/**
	 * Row 0 serves years 1901 to 2000 and row 1 every other year; the columns follow SolarTerm
	 * order.
	 */
	private static final double[][] termOffsets = { { 4.6295, 19.4599, 6.3826, 21.4155, 5.59, 20.888, 6.318, 21.86, 6.5, 22.2,7.928, 23.65, 8.35,23.95,8.44, 
		23.822, 9.098, 24.218, 8.218, 23.08, 7.9, 22.6, 6.11, 20.84}, 
		{ 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52,21.04,5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,7.438, 22.36, 7.18, 21.94, 5.4055, 20.12} };
	
	static {
		extendBackOfOneDayYears.put(SolarTerm.YUSHUI.name(), new Integer[] {2026});
		extendAheadOfOneDayYears.put(SolarTerm.CHUNFEN.name(), new Integer[] { 2084 });
		extendAheadOfOneDayYears.put(SolarTerm.XIAOMAN.name(), new Integer[] { 2008 });
		extendAheadOfOneDayYears.put(SolarTerm.MANGZHONG.name(), new Integer[] { 1902 });
		extendAheadOfOneDayYears.put(SolarTerm.XIAZHI.name(), new Integer[] { 1928 });
		extendAheadOfOneDayYears.put(SolarTerm.XIAOSHU.name(), new Integer[] { 1925, 2016 });
		extendAheadOfOneDayYears.put(SolarTerm.DASHU.name(), new Integer[] { 1922 });
		extendAheadOfOneDayYears.put(SolarTerm.LIQIU.name(), new Integer[] { 2002 });
		extendAheadOfOneDayYears.put(SolarTerm.BAILU.name(), new Integer[] { 1927 });
		extendAheadOfOneDayYears.put(SolarTerm.QIUFEN.name(), new Integer[] { 1942 });
		extendAheadOfOneDayYears.put(SolarTerm.SHUANGJIANG.name(), new Integer[] { 2089 });
		extendAheadOfOneDayYears.put(SolarTerm.LIDONG.name(), new Integer[] { 2089 });
		extendAheadOfOneDayYears.put(SolarTerm.XIAOXUE.name(), new Integer[] { 1978 });
		extendAheadOfOneDayYears.put(SolarTerm.DAXUE.name(), new Integer[] { 1954 });
		extendBackOfOneDayYears.put(SolarTerm.DONGZHI.name(), new Integer[] { 1918, 2021 });
		extendAheadOfOneDayYears.put(SolarTerm.XIAOHAN.name(), new Integer[] { 1982 });
		extendBackOfOneDayYears.put(SolarTerm.XIAOHAN.name(), new Integer[] { 2019 });
		extendAheadOfOneDayYears.put(SolarTerm.DAHAN.name(), new Integer[] { 2082 });
	}
	
	/**
	 * 判断指定年份的节气是哪天
	 * @param year 年
	 * @param name 节气英文名称
	 * @return  节气所在的日
	 */
	private static final int jqday(int year, String name) {
		// Normalizing lets valueOf accept the constants above; an unknown name makes valueOf throw
		// IllegalArgumentException.
		name = name.trim().toUpperCase();
		int t = SolarTerm.valueOf(name).ordinal();
		int index = (year >= 1901 && year <= 2000) ? 0 : 1;
		double offset = termOffsets[index][t];
		// Y, the year within its row: 1 to 100 in row 0 (1901 to 2000), else the last two digits.
		int yearInRow = index == 0 ? year - 1900 : year % 100;
		int y = yearInRow;
		// Gregorian leap test. In a leap year, the leap-day count y / 4 uses y - 1 for the four
		// terms that fall in January and February, before that year's 29 February.
		boolean isLeapYear = (year % 4 == 0 && y != 0) || year % 400 == 0;
		if (isLeapYear && (t == SolarTerm.XIAOHAN.ordinal() || t == SolarTerm.DAHAN.ordinal()
				|| t == SolarTerm.LICHUN.ordinal() || t == SolarTerm.YUSHUI.ordinal())) {
			y--;
		}
		// Day = (int)(0.2422·Y + C) − L, Y the year within its row and L the leap days before the
		// term. For example, XIAOHAN in 2024: row 1 gives C = 5.4055, and
		// (int)(0.2422·24 + 5.4055) = (int)11.22 = 11, minus 23/4 = 5, so 6 January.
		double drift = 0.2422 * yearInRow;
		int day = (int) (drift + offset) - y / 4;
		// Corrections: −1 if the year is listed in extendBackOfOneDayYears for this term, +1 if
		// it is listed in extendAheadOfOneDayYears; e.g. XIAOSHU in 2016 gets +1.
		int earlier = find(extendBackOfOneDayYears, year, name, -1);
		int later = find(extendAheadOfOneDayYears, year, name, 1);
		return day + later + earlier;
	}

	/**
	 * Returns amount at most once. It returns 0 when the name has no entry or the year is absent;
	 * the Integer elements are unboxed for the comparison.
	 */
	private static int find(Map<String, Integer[]> data, int year, String name, int amount) {
		int temp = 0;
		Integer[] years = data.get(name);
		if (years != null) {
			for (Integer y : years) {
				if (y == year) {
					temp += amount;
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * 返回指定年份的24节气日期
	 * 
	 * @param y
	 *            年
	 * @return 24节气
	 */
	public static final int[][] termSchedule(int y) {
		// Builds "month:day" pairs joined by commas, such as "2:4,2:19,…", then parses them; each
		// term's month is fixed here and only the day is computed.
		StringBuffer buffer = new StringBuffer();
		// 上半年
		buffer.append("2:").append(SolarTerms.jqday(y, LICHUN)).append(",")
		   .append("2:").append(SolarTerms.jqday(y, YUSHUI)).append(",")
		   .append("3:").append(SolarTerms.jqday(y, JINGZHE)).append(",")
		   .append("3:").append(SolarTerms.jqday(y, CHUNFEN)).append(",")
		   .append("4:").append(SolarTerms.jqday(y, QINGMING)).append(",")
		   .append("4:").append(SolarTerms.jqday(y, GUYU)).append(",")
		   .append("5:").append(SolarTerms.jqday(y, LIXIA)).append(",")
		   .append("5:").append(SolarTerms.jqday(y, XIAOMAN)).append(",")
		   .append("6:").append(SolarTerms.jqday(y, MANGZHONG)).append(",")
		   .append("6:").append(SolarTerms.jqday(y, XIAZHI)).append(",");
		// 下半年
		buffer.append("7:").append(SolarTerms.jqday(y, XIAOSHU)).append(",")
		   .append("7:").append(SolarTerms.jqday(y, DASHU)).append(",")
		   .append("8:").append(SolarTerms.jqday(y, LIQIU)).append(",")
		   .append("8:").append(SolarTerms.jqday(y, CHUSHU)).append(",")
		   .append("9:").append(SolarTerms.jqday(y, BAILU)).append(",")
		   .append("9:").append(SolarTerms.jqday(y, QIUFEN)).append(",")
		   .append("10:").append(SolarTerms.jqday(y, HANLU)).append(",")
		   .append("10:").append(SolarTerms.jqday(y, SHUANGJIANG)).append(",")
		   .append("11:").append(SolarTerms.jqday(y, LIDONG)).append(",")
		   .append("11:").append(SolarTerms.jqday(y, XIAOXUE)).append(",")
		   .append("12:").append(SolarTerms.jqday(y, DAXUE)).append(",")
		   .append("12:").append(SolarTerms.jqday(y, DONGZHI)).append(",")
		   .append("1:").append(SolarTerms.jqday(y, XIAOHAN)).append(",")
		   .append("1:").append(SolarTerms.jqday(y, DAHAN));
		// The result has 24 rows of {month, day} in SolarTerm order. The last two rows are the
		// January terms of the same year y.
		return convertStringToArray(buffer.toString().split(","));
	}

	/**
	 * Splits each "m:d" into an int array. A part that is not a number would throw
	 * NumberFormatException, but termSchedule only writes integers.
	 */
	private static int[][] convertStringToArray(String[] value) {
		int[][] result = new int[value.length][];
		for (int i = 0; i < value.length; i++) {
			String[] temp = value[i].split(":");
			int[] d = new int[temp.length];
			for (int j = 0; j < temp.length; j++) {
				d[j] = Integer.valueOf(temp[j].trim());
			}
			result[i] = d;
		}
		return result;
	}
}
