/*
 * Plus key, and home of the shared appendOperator helper that every operator key and the decimal
 * key use to edit the display and the operator field.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// 加号键
final class OperatorPlusListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorPlusListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		appendOperator(activity, "+");
	}

	// 在算式后加上运算符,最后已经是运算符时替换它;空算式只能以负号开始
	static void appendOperator(OperatorActivity activity, String op) {
		String str = activity.display.getText().toString();
		// A trailing operator or point is dropped first, so "12+" followed by * becomes "12*", and
		// "-" followed by + leaves an empty string that is then refused.
		if (str.length() > 0 && "+-*/.".indexOf(str.charAt(str.length() - 1)) >= 0) {
			str = str.substring(0, str.length() - 1);
		}
		if (str.length() == 0 && !op.equals("-")) {
			return;
		}
		activity.display.setText(str + op);
		activity.operator = op;
	}
}
