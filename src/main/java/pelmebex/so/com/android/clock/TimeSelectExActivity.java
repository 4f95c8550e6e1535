/*
 * Time picker like TimeSelectActivity with one extra choice: "no work" returns hour and minute -1
 * with result code 1. OK returns the wheel positions under "hour" and "minite". Incoming negative
 * values are replaced so the wheels still show a real time.
 */
package pelmebex.so.com.android.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.util.view.wheel.NumericWheelAdapter;
import pelmebex.so.util.view.wheel.WheelView;

/**
 * 时间选择
 *
 */
public class TimeSelectExActivity extends BaseActivity {

	WheelView hourWheel = null;
	WheelView minuteWheel = null;
	int hour = 0;
	int minute = 0;
	LinearLayout backgroundLayout = null;

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_ok) {
			Intent data = new Intent();
			data.putExtra("hour", hourWheel.getCurrentItem());
			data.putExtra("minite", minuteWheel.getCurrentItem());
			setResult(1, data);
			finish();
		} else if (view.getId() == R.id.btn_nowork) {
			Intent data = new Intent();
			data.putExtra("hour", -1);
			data.putExtra("minite", -1);
			setResult(1, data);
			finish();
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		} else if (view.getId() == R.id.layout_bg) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timeselectexactivity);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.min);
		backgroundLayout = (LinearLayout) findViewById(R.id.layout_bg);
		backgroundLayout.getBackground().setAlpha(10);
		hour = getIntent().getIntExtra("hour", hour);
		minute = getIntent().getIntExtra("minite", minute);
		// A negative hour opens at 8 and a negative minute at 0. For example, -1/-1 from an
		// earlier "no work" choice shows 08:00.
		hour = hour < 0 ? 8 : hour;
		minute = minute < 0 ? 0 : minute;

		// Positions start at 0, so the wheel index read in btnClicked is returned directly as the
		// hour or minute.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, ""));
		hourWheel.setLabel("");
		hourWheel.setCurrentItem(hour);
		hourWheel.enableCyclic();

		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, ""));
		minuteWheel.setLabel("");
		minuteWheel.setCurrentItem(minute);
		minuteWheel.enableCyclic();
	}
}
