/*
 * Save handler for an email dialog: a non-empty address is stored under the User_Email preference
 * and then passed to the activity's sendMail.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;
import android.widget.EditText;

import pelmebex.so.util.common.PrefsHelper;

final class EmailSaveListener implements DialogInterface.OnClickListener {
	private final EditText emailInput;

	EmailSaveListener(AccountSetActivity paramAccountSetActivity, EditText paramEditText) {
		activity = paramAccountSetActivity;
		emailInput = paramEditText;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		String email = emailInput.getText().toString();
		if (email != null && email.length() > 0) {
			try {
				PrefsHelper
						.getInstance(activity).putString("User_Email",
								email);
			} catch (Exception localException) {
				// A failed preference write is only logged; the mail is still sent to the typed
				// address.
				localException.printStackTrace();
			}
			activity.sendMail(email);
		}
	}

	private final AccountSetActivity activity;
}
