/*
 * Broadcast receiver bound to one TabBarActivity; any intent it receives makes that activity
 * update its tab state.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 颜色改变时刷新标签栏
final class TabBarRefreshReceiver extends BroadcastReceiver {
	final TabBarActivity activity;

	TabBarRefreshReceiver(TabBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateTabState();
	}
}
