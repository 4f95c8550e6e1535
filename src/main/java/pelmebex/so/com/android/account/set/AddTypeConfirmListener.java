/*
 * Positive-button handler for a dialog that adds a sub-category under the class shown by
 * AccountOutTypeSetActivity. The typed name becomes a stored sub-category with status 1, carrying
 * the activity's classId and categoryName. A matching row is then appended to the activity's list.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;

final class AddTypeConfirmListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;

	AddTypeConfirmListener(AccountOutTypeSetActivity paramAccountOutTypeSetActivity,
			EditText paramEditText) {
		activity = paramAccountOutTypeSetActivity;
		nameInput = paramEditText;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		String name = nameInput.getText().toString();
		// Empty input leaves both the database and the list unchanged.
		if (name != null && name.length() > 0) {
			SubCategory localSubCategory = new SubCategory();
			localSubCategory.name = name;
			localSubCategory.categoryId = activity.classId;
			localSubCategory.categoryName = activity.categoryName;
			localSubCategory.status = 1;
			localSubCategory.id = SubCategoryDao.nextId(activity.database);
			SubCategoryDao.insert(localSubCategory,
					activity.database);
			SettingItem localSettingItem = new SettingItem();
			// The row's id is the one the delete and rename listeners later pass to
			// SubCategoryDao.
			localSettingItem.id = localSubCategory.id;
			localSettingItem.title = name;
			activity.items.add(localSettingItem);
			activity.adapter.notifyDataSetChanged();
		}
	}

	private final AccountOutTypeSetActivity activity;
}
