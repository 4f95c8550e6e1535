/*
 * Date-picker callbacks for the end date of an AccountBiLiActivity. A picked date is copied into
 * the activity's end fields and shown as day/month. Both picking and dismissing clear the flag
 * that stops a second picker from opening.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

//结束日期
final class EndDateSetListener implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
	final AccountBiLiActivity activity;
	
	EndDateSetListener(AccountBiLiActivity activity){this.activity = activity;}
	
	@Override
	public final void onDateSet(DatePicker picker, int year, int month, int day) {
		this.activity.endYear = year;
		this.activity.endMonth = month;
		this.activity.endDay = day;
		
		this.activity.endPickerOpen = false;
		
		// DatePicker months are zero-based, so picking March 5 arrives as month 2 and is shown
		// from format(5) and format(3).
		this.activity.endText.setText(MoneyFormat.format(this.activity.endDay)+"/"+MoneyFormat.format(this.activity.endMonth + 1));
	}

	// 取消选择时也复位, 下次点击才能再打开
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.endPickerOpen = false;
	}
}
