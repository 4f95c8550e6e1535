/*
 * Broadcast receiver tied to one AccountBiLiActivity. A color-changed broadcast reapplies the
 * theme through ActivityHelper, and any other action it is registered for refreshes the activity
 * instead.
 */
package pelmebex.so.com.android.account.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.com.android.settings.ActivityHelper;

final class ColorChangeReceiver extends BroadcastReceiver {
	final AccountBiLiActivity activity;
	
	ColorChangeReceiver(AccountBiLiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The action must match this string exactly, or the intent falls through to refresh.
		if(intent.getAction().equals("pelmebex.so.com.android.config.SysColorManager.colorChanged")){
			ActivityHelper.applyTheme(activity);
		}else{
			activity.refresh();
		}
	}
}
