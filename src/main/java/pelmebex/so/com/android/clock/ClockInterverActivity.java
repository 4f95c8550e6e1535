/*
 * Shows a number wheel from 1 to the "max" extra, labelled with the "name" extra and starting at
 * the "value" extra. OK returns the picked number with result code 49, which AllDayEditActivity
 * reads as the new interval.
 */
package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.util.view.wheel.NumericWheelAdapter;
import pelmebex.so.util.view.wheel.WheelView;

// 提醒间隔设置
public class ClockInterverActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	private TextView okButton;
	private TextView cancelButton;
	WheelView wheelView = null;
	/**
	 * Wheel items start at 1, so item index = value - 1; for example a value of 10 selects index
	 * 9.
	 */
	int initialValue = 1;
	int maxValue = 100;
	String unitLabel = "";

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			Intent intent = new Intent();
			intent.putExtra("name", this.wheelView.getCurrentItem() + 1);
			// Adding 1 turns the zero-based wheel index back into the shown number; index 9
			// returns 10.
			intent.putExtra("value", this.wheelView.getCurrentItem() + 1);
			this.setResult(49, intent);
			this.finish();
		} else if (v.getId() == R.id.btn_cancel) {
			this.finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clockinterveractivity);
		this.wheelView = (WheelView) findViewById(R.id.info);
		Intent intent = this.getIntent();
		if (intent != null) {
			unitLabel = intent.getStringExtra("name");
			initialValue = intent.getIntExtra("value", initialValue);
			// Defaults of 1 and 100 stay in place when the caller omits these extras.
			maxValue = intent.getIntExtra("max", maxValue);
		}
		this.wheelView.setAdapter(new NumericWheelAdapter(1, maxValue, "%02d"));
		if(unitLabel!=null && !unitLabel.equals(""))
			this.wheelView.setLabel(unitLabel);
		// Zero or negative starting values leave the wheel at its first item.
		if (initialValue > 0)
			this.wheelView.setCurrentItem(initialValue-1);
		this.wheelView.invalidate();
		okButton = (TextView) findViewById(R.id.btn_ok);
		okButton.setText(R.string.str_ok);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		cancelButton.setText(R.string.str_cancel);
	}
}
