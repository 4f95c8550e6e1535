/*
 * Callback the clock list rows use to report an action on an alarm.
 */
package pelmebex.so.com.android.clock.adapter;

import pelmebex.so.com.android.records.AlarmClock;

public abstract interface ClockActionListener
{
	public abstract void onClockItemAction(int action, int index, AlarmClock clock);	
}
