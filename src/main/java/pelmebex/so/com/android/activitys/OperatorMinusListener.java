/*
 * Minus key delegating to appendOperator; minus is the only operator allowed to start an empty
 * expression.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 减号键
final class OperatorMinusListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorMinusListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OperatorPlusListener.appendOperator(activity, "-");
	}
}
