package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class SoLineStatStartDateListener implements
        DatePickerDialog.OnDateSetListener {
    final SoLineStatActivity activity;

    SoLineStatStartDateListener(SoLineStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        activity.startYear = year;
        activity.startMonth = monthOfYear;
        activity.startDay = dayOfMonth;
        activity.startPickerShown = false;
        activity.startText.setText(MoneyFormat
                .pad(activity.startYear)
                + "-"
                + MoneyFormat.pad((activity.startMonth + 1)) + "-"
                + MoneyFormat.pad(activity.startDay));
    }
}
