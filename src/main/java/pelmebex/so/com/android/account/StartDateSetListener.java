/*
 * Stores the picked start date in the list activity, clears its start-picker-open flag and writes
 * the date into the start text field.
 */
package pelmebex.so.com.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener
{
	AccountListActivity activity = null;
	StartDateSetListener(AccountListActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startYear = year;
		// The month is kept zero-based as the picker gives it; only the displayed text adds 1, so
		// 0 shows as month 01.
		activity.startMonth = monthOfYear;
		activity.startDay = dayOfMonth;
		activity.startPickerOpen = false;
		activity.startText.setText(MoneyFormat.twoDigits(activity.startYear) + "-" + MoneyFormat.twoDigits(activity.startMonth+1) + "-" + MoneyFormat.twoDigits(activity.startDay));
	}
};
