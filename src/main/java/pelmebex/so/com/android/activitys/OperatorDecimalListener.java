/*
 * Decimal point key that appends through OperatorPlusListener.appendOperator, so the point is
 * handled there like an operator.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 小数点键:当前的数还没有小数点时才加上
final class OperatorDecimalListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorDecimalListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String str = activity.display.getText().toString();
		// The current number is the text after the last + - * or /; e.g. "12+3.5" gives "3.5", so
		// a second point is refused, and "12+" gives "", so no point may follow an operator.
		String number = str.substring(Math.max(Math.max(str.lastIndexOf('+'), str.lastIndexOf('-')),
				Math.max(str.lastIndexOf('*'), str.lastIndexOf('/'))) + 1);
		if (number.length() > 0 && number.indexOf('.') < 0) {
			OperatorPlusListener.appendOperator(activity, ".");
		}
	}
}
