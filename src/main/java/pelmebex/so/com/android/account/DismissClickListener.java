/*
 * Dialog button handler that does nothing itself and leaves any closing to the dialog.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	AccountAddActivity activity = null;
	DismissClickListener(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
};
