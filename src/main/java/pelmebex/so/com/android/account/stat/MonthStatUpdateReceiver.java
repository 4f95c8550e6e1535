/*
 * Broadcast receiver that reapplies the theme to its AccountMonthStatActivity through
 * ActivityHelper on any intent it receives, regardless of the action.
 */
package pelmebex.so.com.android.account.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.com.android.settings.ActivityHelper;

final class MonthStatUpdateReceiver extends BroadcastReceiver {
	final AccountMonthStatActivity activity;
	
	MonthStatUpdateReceiver(AccountMonthStatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		ActivityHelper.applyTheme(this.activity);
	}
}
