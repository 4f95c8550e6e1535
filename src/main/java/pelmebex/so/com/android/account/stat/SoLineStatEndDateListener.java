package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class SoLineStatEndDateListener implements
        DatePickerDialog.OnDateSetListener {
    final SoLineStatActivity activity;

    SoLineStatEndDateListener(SoLineStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        activity.endYear = year;
        activity.endMonth = monthOfYear;
        activity.endDay = dayOfMonth;
        activity.endPickerShown = false;
        activity.endText
                .setText(MoneyFormat
                        .pad(activity.endYear)
                        + "-"
                        + MoneyFormat.pad((activity.endMonth + 1)) + "-"
                        + MoneyFormat.pad(activity.endDay));
    }
}
