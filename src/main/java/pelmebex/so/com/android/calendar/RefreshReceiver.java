/*
 * Redraws the calendar when a record is added or deleted: it clears every cell, then renders the
 * month held in the activity's calendar again.
 */
package pelmebex.so.com.android.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	final CalendarActivity activity;

	RefreshReceiver(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.clearDays();
		// calendar still lies in the shown month, because renderMonth leaves it on the last day,
		// so the same month is drawn again.
		activity.renderMonth(activity.calendar);
	}
}
