/*
 * Reapplies the theme to the calendar screen when a color-change broadcast arrives. It runs
 * ActivityHelper.applyTheme on the activity, then calls AppSettings.getColorType and resets the
 * day table's background from ThemeColors.getColor(2), as onCreate does.
 */
package pelmebex.so.com.android.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.settings.ThemeColors;

final class ColorChangeReceiver extends BroadcastReceiver {
	final CalendarActivity activity;

	ColorChangeReceiver(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ActivityHelper.applyTheme(activity);

		AppSettings.getColorType(activity);
		activity.tableLayout.setBackgroundColor(ThemeColors.getColor(2));
	}
}
