/*
 * Stores a picked date in the record and shows it as year-month-day in items entry 3.
 */
package pelmebex.so.com.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import pelmebex.so.util.common.MoneyFormat;

final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	AccountAddActivity activity = null;
	DateSetListener(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.record.year = year;
		// The picker's month is zero-based and the record's is one-based, so a monthOfYear of 0 is
		// stored as 1.
		activity.record.month = (monthOfYear+1);
		activity.record.day = dayOfMonth;
		// The shared calendar is set to the picked day so that its week of year can be stored with
		// the record.
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.record.week = activity.calendar.get(Calendar.WEEK_OF_YEAR);
		activity.items.get(3).note = year + "-" + MoneyFormat.twoDigits(monthOfYear+1) + "-" + MoneyFormat.twoDigits(dayOfMonth);
		activity.adapter.notifyDataSetChanged();
	}
};
