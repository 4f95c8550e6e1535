/*
 * Square root key: evaluates the expression, replaces the display with the square root of the
 * result, and clears the operator.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 开方键:先计算算式,再开方
final class OperatorSqrtListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorSqrtListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		applyFunction(activity, false);
	}

	// 先计算算式,再开方或平方,保留两位小数
	static void applyFunction(OperatorActivity activity, boolean square) {
		// Evaluation must run first so the display holds a single number to parse, e.g. "4+5"
		// becomes 9 before the root gives 3.0.
		OperatorActivity.evaluate(activity);
		try {
			double value = Double.parseDouble(activity.display.getText().toString());
			activity.display.setText("" + (square ? value * value : Math.sqrt(value)));
			activity.truncateDecimals();
		} catch (NumberFormatException e) {
			activity.display.setText("0.0");
		}
		activity.operator = "";
	}
}
