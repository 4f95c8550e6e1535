/*
 * Deletes the shown record on confirmation, announces it by broadcast and closes the info screen.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;
import android.content.Intent;

import pelmebex.so.com.android.database.RecordDao;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	AccountInfoActivity activity = null;
	DeleteConfirmListener(AccountInfoActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Screens that opened the detail for a result reload on 1.
		activity.setResult(1);
		// Both branches delete the same way and differ only in the broadcast action, which is the
		// transfer-specific one for record type 2.
		if(activity.record.type == 2)
		{
			RecordDao.deleteById(activity.database, activity.record.mid);
			Intent intent = new Intent();
			intent.setAction("pelmebex.so.com.android.account.accountZhuanZhangDel");
			activity.sendBroadcast(intent);
			activity.finish();
		}
		else
		{
			RecordDao.deleteById(activity.database, activity.record.mid);
			Intent intent = new Intent();
			intent.setAction("pelmebex.so.com.android.account.accountDel");
			activity.sendBroadcast(intent);
			activity.finish();
		}
	}
};
