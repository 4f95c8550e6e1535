/*
 * Copies the text typed in the dialog's field into the record's title and into items entry 5 when
 * the button is pressed. Empty text leaves both unchanged.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextConfirmListener implements DialogInterface.OnClickListener
{
	AccountAddActivity activity = null;
	private final EditText input;
	TextConfirmListener(AccountAddActivity owner, EditText edit)
	{
		activity = owner;
		this.input = edit;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		String newValue = input.getText().toString();
		if(newValue == null || newValue.length() <= 0)
			return;
		activity.items.get(5).note = newValue;
		activity.record.title = newValue;
		activity.adapter.notifyDataSetChanged();
	}
};
