/*
 * Date-picker callbacks for the month-statistics start date, matching the end-date listener. The
 * chosen date is stored on the activity and shown as month/year, and the picker-open flag is
 * cleared on pick or dismiss.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

//月统计开始日期
final class MonthStartDateSetListener implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
	
	final AccountMonthStatActivity activity;
	
	MonthStartDateSetListener(AccountMonthStatActivity activity){this.activity = activity;}
	
	@Override
	public final void onDateSet(DatePicker picker, int year, int month, int day) {		
		this.activity.startYear = year;
		this.activity.startMonth = month;
		this.activity.startDay = day;
		// The year is appended as a plain int without MoneyFormat. The stored month stays
		// zero-based and only the label adds one.
		this.activity.startText.setText(MoneyFormat.format(this.activity.startMonth + 1)+"/"+this.activity.startYear);
		this.activity.startPickerOpen = false;
	}

	// 取消选择时也复位, 下次点击才能再打开
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.startPickerOpen = false;
	}
}
