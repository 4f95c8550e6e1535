/*
 * Stores the picked time in the record as hour times 100 plus minute, so 9:05 becomes 905. It
 * shows the time as hours and minutes with a colon in items entry 4.
 */
package pelmebex.so.com.android.account;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import pelmebex.so.util.common.MoneyFormat;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	AccountAddActivity activity = null;
	TimeSetListener(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.record.time = hourOfDay * 100 + minute;
		activity.items.get(4).note = MoneyFormat.twoDigits(hourOfDay) + ":" + MoneyFormat.twoDigits(minute);
		activity.adapter.notifyDataSetChanged();
	}
};
