/*
 * Backspace key of the calculator screen: trims the display, then keeps the activity's operator
 * field in step with the new last character.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// C键:删除最后一个字符
final class OperatorBackspaceListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorBackspaceListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String str = activity.display.getText().toString();
		if (str.length() > 0) {
			str = str.substring(0, str.length() - 1);
			activity.display.setText(str);
		}
		// For example, "12+3" becomes "12+" with operator "+", while "12+" becomes "12" with
		// operator "".
		activity.operator = str.length() > 0 && "+-*/.".indexOf(str.charAt(str.length() - 1)) >= 0
				? str.substring(str.length() - 1) : "";
	}
}
