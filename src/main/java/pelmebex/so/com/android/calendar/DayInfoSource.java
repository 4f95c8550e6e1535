/*
 * Empty marker interface with no methods; CalendarActivity and LunarInfo implement it.
 */
package pelmebex.so.com.android.calendar;

public interface DayInfoSource {
}
