/*
 * When confirmed, deletes the account whose id matches the activity's selected list row, then has
 * the activity rebuild its list. If no row is selected, it does nothing.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.AccountDao;

final class PayAccountDeleteListener implements DialogInterface.OnClickListener {
    final PayAccountListActivity activity;
    
	PayAccountDeleteListener(PayAccountListActivity context) {
		this.activity = context;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		SettingItem si = activity.selectedItem;
		if (si != null) {
			AccountDao.deleteById(activity.database, si.id);
			// The list is reloaded rather than edited in place, so it reflects exactly what
			// remains in storage.
			activity.refreshList();
		}

	}

}
