/*
 * Deletes the list's selected record when the dialog is confirmed, then broadcasts the usual
 * delete action.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;
import android.content.Intent;

import pelmebex.so.com.android.database.RecordDao;

final class AccountDeleteListener implements DialogInterface.OnClickListener
{
	AccountListActivity activity = null;
	AccountDeleteListener(AccountListActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Without a selected record, confirming does nothing.
		if(activity.selectedRecord != null)
		{
			RecordDao.deleteById(activity.database, activity.selectedRecord.mid);
			Intent intent = new Intent();
			intent.setAction("pelmebex.so.com.android.account.accountDel");
			activity.sendBroadcast(intent);
			// The list refreshes itself directly rather than waiting for its own receivers.
			activity.refreshRecords();
		}
	}
};
