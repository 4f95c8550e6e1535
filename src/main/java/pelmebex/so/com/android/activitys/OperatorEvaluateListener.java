/*
 * Equals key; it evaluates the whole expression through the static OperatorActivity.evaluate on
 * the bound activity.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 等号键
final class OperatorEvaluateListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorEvaluateListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OperatorActivity.evaluate(activity);
	}
}
