/*
 * Negative-button handler for an AccountOutClassSetActivity dialog; onClick has an empty body, so
 * the button runs no code of its own.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

final class ClassSetCancelListener implements DialogInterface.OnClickListener {
	ClassSetCancelListener(AccountOutClassSetActivity paramAccountOutClassSetActivity) {
		activity = paramAccountOutClassSetActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}

	private final AccountOutClassSetActivity activity;
}
