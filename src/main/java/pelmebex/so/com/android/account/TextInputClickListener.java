/*
 * Copies the text typed in the dialog's field into the record's remark and into items entry 6.
 * Empty text changes nothing.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputClickListener implements DialogInterface.OnClickListener
{
	AccountAddActivity activity = null;
	private final EditText input;
	TextInputClickListener(AccountAddActivity owner, EditText edit)
	{
		activity = owner;
		this.input = edit;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		String newValue = input.getText().toString();
		if(newValue == null || newValue.length() <= 0)
			return;
		activity.items.get(6).note = newValue;
		activity.record.remark = newValue;
		activity.adapter.notifyDataSetChanged();
	}
};
