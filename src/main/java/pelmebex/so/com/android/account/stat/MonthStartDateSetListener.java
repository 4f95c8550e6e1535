package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

//月统计开始日期
final class MonthStartDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final AccountMonthStatActivity activity;
	
	MonthStartDateSetListener(AccountMonthStatActivity activity){this.activity = activity;}
	
	@Override
	public final void onDateSet(DatePicker picker, int year, int month, int day) {		
		this.activity.startYear = year;
		this.activity.startMonth = month;
		this.activity.startDay = day;
		this.activity.startText.setText(MoneyFormat.format(this.activity.startMonth + 1)+"/"+this.activity.startYear);
		this.activity.startPickerOpen = false;
	}
}
