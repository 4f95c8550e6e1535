/*
 * Makes the owning list activity call refreshRecords whenever a broadcast this receiver is registered
 * for arrives.
 */
package pelmebex.so.com.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	AccountListActivity activity = null;
	RefreshReceiver(AccountListActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshRecords();
	}
};
