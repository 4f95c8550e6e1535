/*
 * Listens to the start-date picker of SoLineStatActivity. A picked date is copied into startYear,
 * startMonth and startDay and written to startText as year-month-day. Both picking and dismissing
 * reset startPickerShown, so the next tap can show the picker again.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class SoLineStatStartDateListener implements
        DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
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
        // startMonth stays zero-based as delivered, and only the text adds one, so month index 0
        // appears as 1.
        activity.startText.setText(MoneyFormat
                .pad(activity.startYear)
                + "-"
                + MoneyFormat.pad((activity.startMonth + 1)) + "-"
                + MoneyFormat.pad(activity.startDay));
    }

    // 取消选择时也复位, 下次点击才能再打开
    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.startPickerShown = false;
    }
}
