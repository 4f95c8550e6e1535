/*
 * Shows the month chosen in the DatePickerDialog. It stores the year and 1-based month on the
 * activity, moves the activity's calendar to the 1st, then clears and renders the grid again.
 */
package pelmebex.so.com.android.calendar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final CalendarActivity activity;

	DateSetListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		// monthOfYear is 0-based (0 to 11), so 1 is added; the picked day is ignored.
		activity.month = (12 == monthOfYear) ? 1 : (1 + monthOfYear);
		activity.calendar.set(activity.year, activity.month - 1, 1);
		activity.clearDays();
		activity.renderMonth(activity.calendar);
	}
}
