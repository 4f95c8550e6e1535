/*
 * Refreshes the statistics screen each time its broadcast arrives by calling initStatData on the
 * held activity; it ignores the intent's contents.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 收到广播时刷新统计数据
final class StatUpdateReceiver extends BroadcastReceiver {
	final StatMainActivity activity;

	StatUpdateReceiver(StatMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initStatData();
	}
}
