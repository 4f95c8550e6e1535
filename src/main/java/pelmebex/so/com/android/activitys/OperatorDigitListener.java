/*
 * Digit key: appends the clicked button's own label to the display and clears the operator, so it
 * may only be attached to Buttons.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;
import android.widget.Button;

// 数字键:在算式后加上按钮上的数字
final class OperatorDigitListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorDigitListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.display.append(((Button) v).getText());
		activity.operator = "";
	}
}
