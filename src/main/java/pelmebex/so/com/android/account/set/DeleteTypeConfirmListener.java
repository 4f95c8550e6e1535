/*
 * Confirm handler that deletes the sub-category behind the activity's selected row by passing the
 * row id to SubCategoryDao.deleteByMid, then reloads the list.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.SubCategoryDao;

final class DeleteTypeConfirmListener implements DialogInterface.OnClickListener {
	DeleteTypeConfirmListener(AccountOutTypeSetActivity paramAccountOutTypeSetActivity) {
		activity = paramAccountOutTypeSetActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt){
		SettingItem localSettingItem = activity.selectedItem;
		// Nothing is deleted when no row is selected.
		if (localSettingItem != null){
			SubCategoryDao.deleteByMid(activity.database,
					localSettingItem.id);
			activity.loadItems();
		}
	}

	private final AccountOutTypeSetActivity activity;
}
