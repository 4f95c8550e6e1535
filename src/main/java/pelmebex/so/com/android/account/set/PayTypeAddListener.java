/*
 * Creates a new group (ClassGroup) from the name typed into the dialog. The group takes its id
 * from ClassDao.nextId, is inserted, and is then shown as a new row at the end of
 * PayTypeListActivity's list.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;

final class PayTypeAddListener implements DialogInterface.OnClickListener {
    final PayTypeListActivity activity;
    private final EditText nameInput;
	PayTypeAddListener(PayTypeListActivity context, EditText txtName) {
		super();
		this.activity = context;
		nameInput = txtName;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		String name = nameInput.getText().toString();
		// A blank name leaves both the database and the list unchanged.
		if (name != null && name.length() > 0) {
			ClassGroup cg = new ClassGroup();
			cg.name = name;
			cg.type = 1;
			// The id is assigned before insert so the list row and the stored group share it;
			// deletion later looks rows up by this id.
			cg.id = ClassDao.nextId(activity.database);
			ClassDao.insert(cg, activity.database);
			SettingItem si = new SettingItem();
			si.id = cg.id;
			si.title = name;
			activity.items.add(si);
			activity.adapter.notifyDataSetChanged();
		}

	}

}
