/*
 * Divide key; it delegates to appendOperator, which replaces a trailing operator and refuses to
 * start an empty expression.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 除号键
final class OperatorDivideListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorDivideListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OperatorPlusListener.appendOperator(activity, "/");
	}
}
