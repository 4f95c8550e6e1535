/*
 * Two-digit padding and lenient int parsing; every other method forwards to one of these two.
 */
package pelmebex.so.util.common;

public final class MoneyFormat {

	// 不足两位的数字前面补0
	public static String twoDigits(int value) {
		// Only 0 to 9 gain a zero: 7 gives 07, 12 stays 12, -3 stays -3.
		return value >= 0 && value < 10 ? "0" + value : "" + value;
	}

	public static String format(int value) {
		return twoDigits(value);
	}

	public static String pad(int value) {
		return twoDigits(value);
	}

	public static String formatInt(int value) {
		return twoDigits(value);
	}

	public static String formatTwoDigits(int value) {
		return twoDigits(value);
	}

	public static String formatCents(int value) {
		return twoDigits(value);
	}

	// 把数字字符串转换为整数,不是数字时返回0
	public static int parseAmount(String value) {
		try {
			// " 42 " gives 42; null, "12.5" or text beyond int range end in the catch and give 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int toInt(String value) {
		return parseAmount(value);
	}

	public static int parseInt(String value) {
		return parseAmount(value);
	}
}
