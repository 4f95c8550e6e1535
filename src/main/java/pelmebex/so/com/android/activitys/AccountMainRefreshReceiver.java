/*
 * Broadcast receiver bound to one AccountMainActivity; any broadcast it receives, whatever its
 * action, makes that activity reload its summary.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 记录增加或删除时刷新汇总
final class AccountMainRefreshReceiver extends BroadcastReceiver {
	final AccountMainActivity activity;

	AccountMainRefreshReceiver(AccountMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadSummary();
	}
}
