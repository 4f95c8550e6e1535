/*
 * Multiply key; it delegates to appendOperator, which replaces a trailing operator and refuses an
 * empty expression.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 乘号键
final class OperatorMultiplyListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorMultiplyListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OperatorPlusListener.appendOperator(activity, "*");
	}
}
