/*
 * Confirm handler for deleting the category the activity last selected. It removes that category
 * and the sub-categories filed under its id, then reloads the list from the database.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.SubCategoryDao;

final class DeleteClassConfirmListener implements DialogInterface.OnClickListener {
	DeleteClassConfirmListener(AccountOutClassSetActivity paramAccountOutClassSetActivity) {
		activity = paramAccountOutClassSetActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		SettingItem localSettingItem = activity.selectedItem;
		// With no selection the click is ignored.
		if (localSettingItem != null) {
			CategoryDao.deleteById(activity.database, localSettingItem.id);
			SubCategoryDao.deleteByClass(activity.database, localSettingItem.id);
			activity.loadItems();
		}
	}

	private final AccountOutClassSetActivity activity;
}
