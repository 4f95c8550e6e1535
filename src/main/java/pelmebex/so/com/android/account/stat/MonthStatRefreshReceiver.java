/*
 * Broadcast receiver that calls refresh on its AccountMonthStatActivity for whatever action it was
 * registered with, without inspecting the intent.
 */
package pelmebex.so.com.android.account.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 接收刷新 */
final class MonthStatRefreshReceiver extends BroadcastReceiver {
	
	final AccountMonthStatActivity activity;
	
	MonthStatRefreshReceiver(AccountMonthStatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refresh();
	}
}
