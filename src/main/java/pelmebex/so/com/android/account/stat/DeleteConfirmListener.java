/*
 * Dialog click handler that deletes the record the list activity marked as pending. It then
 * announces the deletion by broadcast and reloads the list.
 */
package pelmebex.so.com.android.account.stat;

import android.content.DialogInterface;
import android.content.Intent;

import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.RecordDao;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final ClassSearchListActivity activity;
	
	DeleteConfirmListener(ClassSearchListActivity activity){this.activity = activity;}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AccountRecord record = this.activity.pendingRecord;
		// A null pending record means nothing was selected, so the click does nothing.
		if(record != null) {
			RecordDao.deleteById(this.activity.database, record.mid);
			
			Intent intent = new Intent();
			// Receivers registered for this action redraw after the delete, such as the line-chart
			// activity's refresh receiver.
			intent.setAction("pelmebex.so.com.android.account.accountDel");
			this.activity.sendBroadcast(intent);
			this.activity.reload();							
		}
	}
}
