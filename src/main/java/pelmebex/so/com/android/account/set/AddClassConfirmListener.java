/*
 * Positive-button handler for a dialog in AccountOutClassSetActivity that adds a category. The
 * typed name is saved as a new visible category of the activity's type. A matching row is then
 * appended to the activity's list and the adapter is refreshed.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;

final class AddClassConfirmListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;

	AddClassConfirmListener(AccountOutClassSetActivity paramAccountOutClassSetActivity,
			EditText paramEditText) {
		activity = paramAccountOutClassSetActivity;
		nameInput = paramEditText;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		String name = nameInput.getText().toString();
		// Empty input does nothing: no row is written and the list is left as it is.
		if (name != null && name.length() > 0) {
			Category category = new Category();
			category.name = name;
			category.type = activity.type;
			category.visible = 1;
			category.id = CategoryDao.nextId(activity.database);
			CategoryDao.insert(category, activity.database);
			SettingItem localSettingItem = new SettingItem();
			// The row reuses the stored id, so DeleteClassConfirmListener later deletes this
			// category when the row is selected.
			localSettingItem.id = category.id;
			localSettingItem.title = name;
			activity.items.add(localSettingItem);
			activity.adapter.notifyDataSetChanged();
		}
	}

	private final AccountOutClassSetActivity activity;
}
