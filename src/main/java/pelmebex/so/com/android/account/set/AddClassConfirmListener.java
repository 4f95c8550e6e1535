package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;

final class AddClassConfirmListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;

	AddClassConfirmListener(AccountOutClassSetActivity paramAccountOutTypeSetActivity,
			EditText paramEditText) {
		activity = paramAccountOutTypeSetActivity;
		nameInput = paramEditText;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		String localObject = nameInput.getText().toString();
		if (localObject != null && localObject.length() > 0) {
			Category localObject1 = new Category();
			localObject1.name = localObject;
			localObject1.type = activity.type;
			localObject1.visible = 1;
			localObject1.id = CategoryDao.nextId(activity.database);
			CategoryDao.insert(localObject1, activity.database);
			SettingItem localSettingItem = new SettingItem();
			localSettingItem.id = localObject1.id;
			localSettingItem.title = localObject;
			activity.items.add(localSettingItem);
			activity.adapter.notifyDataSetChanged();
		}
	}

	private final AccountOutClassSetActivity activity;
}
