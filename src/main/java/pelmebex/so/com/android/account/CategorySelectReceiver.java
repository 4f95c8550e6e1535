/*
 * Copies a category pick from a broadcast carrying id, classid, classname and name into the add
 * screen's record. It shows the combined name in items entry 1 and refreshes the list. Missing int
 * extras become 0.
 */
package pelmebex.so.com.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CategorySelectReceiver extends BroadcastReceiver
{
	AccountAddActivity activity = null;
	CategorySelectReceiver(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.record.typeId = intent.getIntExtra("id", 0);
		activity.record.classId = intent.getIntExtra("classid", 0);
		activity.record.className = intent.getStringExtra("classname");
		activity.record.typeName = intent.getStringExtra("name");
		activity.items.get(1).note = activity.record.typeName;
		activity.adapter.notifyDataSetChanged();
	}
};
