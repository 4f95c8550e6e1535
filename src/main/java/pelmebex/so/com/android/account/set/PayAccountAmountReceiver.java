/*
 * Receives an amount string in the "num" extra and stores it in the selected account as an integer
 * count of cents. It then rewrites that list row's note as yuan and two-digit cents and saves the
 * account through AccountDao.insert. The receiver reads and writes the activity's selectedAccount,
 * selectedItem, adapter and database, so a selection must exist before a broadcast arrives.
 */
package pelmebex.so.com.android.account.set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;

final class PayAccountAmountReceiver extends BroadcastReceiver {
	final PayAccountListActivity activity;
	
	PayAccountAmountReceiver(PayAccountListActivity context) {
		this.activity = context;
	}
	@Override
	public final void onReceive(Context arg0, Intent arg1) {
		 String num = arg1.getStringExtra("num");
			if (num != null && num.length() > 0) {
				int index = num.indexOf(".");
				// Rejects amounts with more than seven digits before the point: "12345678" (length
				// 8, no dot) shows an error and returns without saving, while "1234567.5" (dot at
				// index 7) passes.
				if (num.length() > 7 && (index < 0 || index > 7)) {
					DialogUtil.show(activity,
							activity.getResources().getString(R.string.app_name),
							"金额过大", null);
					return;
				}
				// the amount is stored in cents
				if (index < 0) {
					activity.selectedAccount.amount = MoneyFormat.toInt(num) * 100;
				} else {
					// A leading dot means there is no integer part, so ".5" gives a one-digit
					// fraction worth 5 * 10 = 50 cents.
					if (index == 0) {
						activity.selectedAccount.amount = 0;
						String fr = num.substring(index + 1);
						if (fr.length() == 1) {
							activity.selectedAccount.amount += MoneyFormat
									.toInt(fr) * 10;
						} else if (fr.length() == 2) {
							activity.selectedAccount.amount += MoneyFormat
									.toInt(fr);
						} else if (fr.length() > 2) {
							// Extra fraction digits are cut off, not rounded: "3.456" gives 300 +
							// 45 = 345 cents.
							fr = fr.substring(0, 2);
							activity.selectedAccount.amount += MoneyFormat
									.toInt(fr) % 100;
						}
					} else {
						String integerPart = num.substring(0, index);
						activity.selectedAccount.amount = MoneyFormat
								.toInt(integerPart) * 100;
						String fr = num.substring(index + 1);
						if (fr.length() == 1) {
							activity.selectedAccount.amount += MoneyFormat
									.toInt(fr) * 10;
						} else if (fr.length() == 2) {
							activity.selectedAccount.amount += MoneyFormat
									.toInt(fr);
						} else if (fr.length() > 2) {
							fr = fr.substring(0, 2);
							activity.selectedAccount.amount += MoneyFormat
									.toInt(fr) % 100;
						}

					}
				}
				// The note is rebuilt from the stored cents, e.g. 345 gives "3.45" and 500 gives
				// "5.00".
				int yuan = activity.selectedAccount.amount / 100;
				int cents = activity.selectedAccount.amount % 100;
				activity.selectedItem.note = "原始资金￥" + yuan + "."
						+ MoneyFormat.twoDigits(cents);
				activity.adapter.notifyDataSetChanged();
			} else {
				// A missing or empty "num" resets the amount to zero, and that zero is still saved
				// below.
				activity.selectedAccount.amount = 0;
				int yuan = activity.selectedAccount.amount / 100;
				int cents = activity.selectedAccount.amount % 100;
				activity.selectedItem.note = "原始资金￥" + yuan + "."
						+ MoneyFormat.twoDigits(cents);
				activity.adapter.notifyDataSetChanged();
			}
			// isUp is cleared on every path, including the zero path, before the account is
			// written back.
			activity.selectedAccount.isUp = 0;
			AccountDao.insert(activity.selectedAccount, activity.database);

	}

}
