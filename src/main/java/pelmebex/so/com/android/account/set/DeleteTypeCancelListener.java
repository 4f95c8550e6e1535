/*
 * Negative-button handler for an AccountOutTypeSetActivity dialog; its onClick body is empty, so
 * pressing the button runs no code of its own.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

final class DeleteTypeCancelListener implements DialogInterface.OnClickListener {
	DeleteTypeCancelListener(AccountOutTypeSetActivity paramAccountOutTypeSetActivity) {
		activity = paramAccountOutTypeSetActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}

	private final AccountOutTypeSetActivity activity;
}
