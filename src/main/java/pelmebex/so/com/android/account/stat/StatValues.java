/*
 * Plain mutable holder of four public int statistic fields, each starting at zero.
 */
package pelmebex.so.com.android.account.stat;

public final class StatValues {
    public int value = 0;
    public int date = 0;
    public int minuteOfDay = 0;
    public int offsetMinutes = 0;
}
