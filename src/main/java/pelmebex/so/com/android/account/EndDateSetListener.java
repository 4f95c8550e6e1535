/*
 * Stores the picked end date in the list activity, clears its end-picker-open flag and writes the
 * date into the end text field.
 */
package pelmebex.so.com.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener
{
	AccountListActivity activity = null;
	EndDateSetListener(AccountListActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.endYear = year;
		// The month is kept zero-based here too, and only the text adds 1.
		activity.endMonth = monthOfYear;
		activity.endDay = dayOfMonth;
		activity.endPickerOpen = false;
		activity.endText.setText(MoneyFormat.twoDigits(activity.endYear) + "-" + MoneyFormat.twoDigits(activity.endMonth+1) + "-" + MoneyFormat.twoDigits(activity.endDay));
	}
};
