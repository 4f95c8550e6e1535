/*
 * Date-picker callbacks for the month-statistics end date. The chosen year, month and day are
 * stored on AccountMonthStatActivity, the open-picker flag is cleared, and the label shows
 * month/year.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

//月统计结束日期
final class MonthEndDateSetListener implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
	
	final AccountMonthStatActivity activity;
	
	MonthEndDateSetListener(AccountMonthStatActivity activity){this.activity = activity;}
	
	@Override
	public final void onDateSet(DatePicker picker, int year, int month, int day) {		
		this.activity.endYear = year;
		this.activity.endMonth = month;
		this.activity.endDay = day;
		this.activity.endPickerOpen = false;
		// The month is stored zero-based as the picker delivers it and only the label adds one, so
		// July 2013 (month 6) is shown from format(7) and format(2013).
		this.activity.endText.setText(MoneyFormat.format(this.activity.endMonth + 1)+"/"+MoneyFormat.format(this.activity.endYear));
	}

	// 取消选择时也复位, 下次点击才能再打开
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.endPickerOpen = false;
	}
}
