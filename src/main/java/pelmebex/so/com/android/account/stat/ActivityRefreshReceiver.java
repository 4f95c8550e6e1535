/*
 * Broadcast receiver that calls its AccountBiLiActivity's refresh for every intent it receives,
 * without looking at the action or extras.
 */
package pelmebex.so.com.android.account.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 接收刷新 */
final class ActivityRefreshReceiver extends BroadcastReceiver {
	final AccountBiLiActivity activity;
	
	ActivityRefreshReceiver(AccountBiLiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refresh();
	}
}
