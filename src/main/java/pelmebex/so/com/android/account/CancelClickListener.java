/*
 * Dialog button handler with an empty body, so pressing the button triggers no action of its own.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	AccountAddActivity activity = null;
	CancelClickListener(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
};
