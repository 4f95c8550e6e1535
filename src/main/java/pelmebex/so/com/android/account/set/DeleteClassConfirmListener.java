package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

import pelmebex.so.com.android.model.item.SettingItem;
import pelmebex.so.com.android.data.CategoryDao;
import pelmebex.so.com.android.data.SubCategoryDao;

final class DeleteClassConfirmListener implements DialogInterface.OnClickListener {
	DeleteClassConfirmListener(AccountOutClassSetActivity paramAccountOutTypeSetActivity) {
		activity = paramAccountOutTypeSetActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		SettingItem localSettingItem = activity.selectedItem;
		if (localSettingItem != null) {
			CategoryDao.delete(activity.database, localSettingItem.id);
			SubCategoryDao.deleteByClassId(activity.database, localSettingItem.id);
			activity.loadItems();
		}
	}

	private final AccountOutClassSetActivity activity;
}
