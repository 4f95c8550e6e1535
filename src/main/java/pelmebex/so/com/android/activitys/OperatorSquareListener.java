/*
 * Square key; it shares applyFunction with the root key and passes true to square the evaluated
 * result.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 平方键:先计算算式,再平方
final class OperatorSquareListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorSquareListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OperatorSqrtListener.applyFunction(activity, true);
	}
}
