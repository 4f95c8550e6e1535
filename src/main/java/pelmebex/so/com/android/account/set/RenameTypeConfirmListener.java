/*
 * Confirm handler for renaming a sub-category. It loads the stored row for the chosen item, writes
 * the new name with isUp set to 0, then updates the item's title in place and refreshes the
 * adapter without a reload.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;

final class RenameTypeConfirmListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;
	/**
	 * Captured at construction, so the rename targets this item even if the activity's selection
	 * changes later.
	 */
	private final SettingItem selectedItem;

	RenameTypeConfirmListener(AccountOutTypeSetActivity paramAccountOutTypeSetActivity, EditText paramEditText,
			SettingItem paramSettingItem) {
		activity = paramAccountOutTypeSetActivity;
		nameInput = paramEditText;
		selectedItem = paramSettingItem;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		String name = nameInput.getText().toString();
		if (name != null && name.length() > 0) {
			SubCategory localSubCategory = SubCategoryDao.findById(
					selectedItem.id, activity.database);
			// If no stored row is found, neither the database nor the list changes.
			if (localSubCategory != null) {
				localSubCategory.name = name;
				localSubCategory.isUp = 0;
				SubCategoryDao.update(localSubCategory,
						activity.database);
				selectedItem.title = name;
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	private final AccountOutTypeSetActivity activity;
}
