/*
 * Listens to the end-date picker of ClassSearchListActivity. A chosen date is written to the
 * activity's endYear, endMonth and endDay and shown in endView as year-month-day. Both choosing
 * and dismissing clear endPickerOpen, so the picker can be opened again.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import pelmebex.so.util.common.MoneyFormat;

final class ClassSearchEndDateListener implements
        DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
    final ClassSearchListActivity activity;

    ClassSearchEndDateListener(ClassSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        activity.endYear = year;
        activity.endMonth = monthOfYear;
        activity.endDay = dayOfMonth;
        activity.endPickerOpen = false;
        // The stored month stays zero-based as the picker gives it, and only the display adds one,
        // so month index 0 is shown as 1.
        activity.endView.setText(MoneyFormat.pad(activity.endYear)
                + "-" + MoneyFormat.pad((activity.endMonth + 1)) + "-"
                + MoneyFormat.pad(activity.endDay));
    }

    // 取消选择时也复位, 下次点击才能再打开
    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.endPickerOpen = false;
    }
}
