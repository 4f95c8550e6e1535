/*
 * Listens to the end-date picker of SoLineStatActivity. A picked date is copied into endYear,
 * endMonth and endDay and written to endText as year-month-day. Both picking and dismissing reset
 * endPickerShown, so the next tap can show the picker again.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class SoLineStatEndDateListener implements
        DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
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
        // The month is zero-based in the activity's fields and shifted by one only for display, so
        // index 4 appears as 5.
        activity.endText
                .setText(MoneyFormat
                        .pad(activity.endYear)
                        + "-"
                        + MoneyFormat.pad((activity.endMonth + 1)) + "-"
                        + MoneyFormat.pad(activity.endDay));
    }

    // 取消选择时也复位, 下次点击才能再打开
    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.endPickerShown = false;
    }
}
