/*
 * Negative-button handler for an AccountSetActivity email dialog; its onClick body is empty.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

final class EmailCancelListener implements DialogInterface.OnClickListener {
	EmailCancelListener(AccountSetActivity paramAccountSetActivity) {
		activity = paramAccountSetActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}

	private final AccountSetActivity activity;
}
