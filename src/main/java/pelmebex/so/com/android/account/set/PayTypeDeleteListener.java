/*
 * When confirmed, removes the selected group row by its id and also calls
 * AccountDao.deleteByPayTypeId with that same id, then rebuilds the list. If nothing is selected,
 * nothing is deleted.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.ClassDao;

final class PayTypeDeleteListener implements DialogInterface.OnClickListener {
    final PayTypeListActivity activity;
	PayTypeDeleteListener(PayTypeListActivity context) {
		super();
		this.activity = context;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		SettingItem si = activity.selectedItem;
		if (si != null) {
			ClassDao.deleteById(activity.database, si.id);
			// Runs after the group delete and before refreshList, so the rebuilt list sees both
			// deletions.
			AccountDao.deleteByPayTypeId(activity.database, si.id);
			activity.refreshList();
		}

	}

}
