/*
 * Adds a new account from a dialog's text box to the group currently open in
 * PayAccountListActivity. The record takes its id from AccountDao.nextId and is inserted. A list
 * row with the same id and title is then appended, and the adapter is told to redraw.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;

final class PayAccountAddListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;
	final PayAccountListActivity activity;
	PayAccountAddListener(PayAccountListActivity context, EditText txtName) {
		this.activity = context;
		nameInput = txtName;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		String name = nameInput.getText().toString();
		// An empty name does nothing: nothing is written to the database and the list stays as it
		// was.
		if (name != null && name.length() > 0) {
			AccountClassRecord account = new AccountClassRecord();
			account.name = name;
			account.groupId = activity.typeId;
			account.groupName = activity.typeName;
			account.type = 1;
			// The id is fetched before the insert so that the new list row carries the stored id,
			// which the delete listener later passes to deleteById.
			account.id = AccountDao.nextId(activity.database);
			AccountDao.insert(account, activity.database);
			SettingItem si = new SettingItem();
			si.id = account.id;
			si.title = name;
			activity.items.add(si);
			activity.adapter.notifyDataSetChanged();
		}

	}

}
