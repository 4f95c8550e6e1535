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
		if (name != null && name.length() > 0) {
			AccountClassRecord cg = new AccountClassRecord();
			cg.name = name;
			cg.groupId = activity.typeId;
			cg.groupName = activity.typeName;
			cg.type = 1;
			cg.id = AccountDao.nextId(activity.database);
			AccountDao.insert(cg, activity.database);
			SettingItem si = new SettingItem();
			si.id = cg.id;
			si.title = name;
			activity.items.add(si);
			activity.adapter.notifyDataSetChanged();
		}

	}

}
