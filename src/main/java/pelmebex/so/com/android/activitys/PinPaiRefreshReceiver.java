/*
 * Broadcast receiver bound to one PinPaiActivity; any intent it receives makes that activity load
 * its brand page again.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 商城地址改变时重新加载
final class PinPaiRefreshReceiver extends BroadcastReceiver {
	final PinPaiActivity activity;

	PinPaiRefreshReceiver(PinPaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadBrandPage();
	}
}
