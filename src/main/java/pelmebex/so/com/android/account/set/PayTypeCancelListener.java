/*
 * Click handler that does nothing when pressed, so cancelling the group dialog changes neither the
 * stored groups nor the list.
 */
package pelmebex.so.com.android.account.set;

import android.content.DialogInterface;

final class PayTypeCancelListener implements DialogInterface.OnClickListener {
    final PayTypeListActivity activity;
	PayTypeCancelListener(PayTypeListActivity context) {
		super();
		this.activity = context;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

	}

}
