package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

import pelmebex.so.com.android.model.item.SettingItem;
import pelmebex.so.com.android.data.AccountDao;
import pelmebex.so.com.android.data.ClassDao;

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
			ClassDao.delete(activity.database, si.id);
			AccountDao.deleteByType(activity.database, si.id);
			activity.refreshList();
		}

	}

}
