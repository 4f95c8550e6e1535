package pelmebex.so.com.android.account.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonthStatUpdateReceiver extends BroadcastReceiver {
	final AccountMonthStatActivity activity;
	
	MonthStatUpdateReceiver(AccountMonthStatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		AccountMonthStatActivity.updateStats(this.activity);
	}
}
