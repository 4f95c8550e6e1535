/*
 * Copies an account pick from a broadcast into the add screen's record and refreshes its list.
 */
package pelmebex.so.com.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountPickReceiver extends BroadcastReceiver
{
	AccountAddActivity activity = null;
	AccountPickReceiver(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		int hisRecordType = intent.getIntExtra("type", 0);
		// A "type" of 0, which is also the default when the extra is absent, fills the main
		// account and items entry 2. Any other value fills the outgoing account fields and items
		// entry 1 instead.
		if (hisRecordType==0)
		{
			activity.record.accountId = intent.getIntExtra("id", 0);
			activity.record.payTypeId = intent.getIntExtra("classid", 0);
			activity.record.payTypeName = intent.getStringExtra("classname");
			activity.record.accountName = intent.getStringExtra("name");
			activity.items.get(2).note = intent.getStringExtra("name");
		}
		else
		{
			activity.record.accountOutId = intent.getIntExtra("id", 0);
			activity.record.payOutTypeId = intent.getIntExtra("classid", 0);
			activity.record.payOutTypeName = intent.getStringExtra("classname");
			activity.record.accountOutName = intent.getStringExtra("name");
			//转账注意：转账账户名称不取payoutType
			activity.items.get(1).note = intent.getStringExtra("name");
		}
		activity.adapter.notifyDataSetChanged();
	}
};
