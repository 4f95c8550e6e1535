/*
 * Broadcast receiver bound to one AppFontSetActivity; any intent it receives reapplies the theme
 * to that activity through ActivityHelper.applyTheme.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.com.android.settings.ActivityHelper;

// 颜色或字体改变时重新应用主题
final class AppFontReceiver extends BroadcastReceiver {
	final AppFontSetActivity activity;

	AppFontReceiver(AppFontSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityHelper.applyTheme(activity);
	}
}
