/*
 * Clear key: empties the calculator display and resets the pending operator, so the next key
 * starts a new expression.
 */
package pelmebex.so.com.android.activitys;

import android.view.View;

// CE键:清空算式
final class OperatorClearListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorClearListener(OperatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.display.setText("");
		activity.operator = "";
	}
}
