/*
 * Click handler with an empty body: pressing its button changes no account data and leaves the
 * list untouched.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

final class PayAccountCancelListener implements DialogInterface.OnClickListener {
    final PayAccountListActivity activity;
    
	PayAccountCancelListener(PayAccountListActivity context) {
		this.activity = context;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		
	}

}
