/*
 * Turns the amount string in the "num" extra into cents on the add screen's record and shows it as
 * yuan in items entry 0. Empty input resets the amount to zero. Input with more than seven digits
 * before the dot is refused with an alert, and the previous amount stays.
 */
package pelmebex.so.com.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;

final class AmountInputReceiver extends BroadcastReceiver
{
	AccountAddActivity activity = null;
	AmountInputReceiver(AccountAddActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String num = intent.getStringExtra("num");
		// the amount is kept in cents
		if(num==null || num.length()<=0)
		{
			activity.record.money = 0;
			int yuan = activity.record.money / 100;
			int cents = activity.record.money % 100;
			activity.items.get(0).note = yuan + "." + MoneyFormat.twoDigits(cents) + "￥";
			activity.adapter.notifyDataSetChanged();
			return;
		}
		int dotIndex = num.indexOf(".");
		// "12345678" is refused, while "1234567.89" passes because its dot sits at index 7.
		if(num.length() > 7 && (dotIndex<0 || dotIndex>7))
		{
			DialogUtil.showAlert(activity, activity.getResources().getString(R.string.app_name), "单笔金额过大，请分开记录", null);
		}
		else
		{
			if(dotIndex < 0)
			{
				// Without a dot the whole string is units, so "25" becomes 2500 cents.
				activity.record.money = MoneyFormat.parseAmount(num) * 100;
			}
			else if(dotIndex == 0)
			{
				activity.record.money = 0;
				String decimals = num.substring(dotIndex+1);
				// Only cents are given here: ".5" gives 50, ".05" gives 5, and ".678" keeps just
				// "67".
				if(decimals.length() == 1)
					activity.record.money = MoneyFormat.parseAmount(decimals) * 10;
				else if(decimals.length() == 2)
					activity.record.money = MoneyFormat.parseAmount(decimals);
				else if(decimals.length() > 2)
				{
					String firstTwo = decimals.substring(0, 2);
					activity.record.money = MoneyFormat.parseAmount(firstTwo) % 100;
				}
			}
			else
			{
				String whole = num.substring(0, dotIndex);
				activity.record.money = MoneyFormat.parseAmount(whole) * 100;
				String decimals = num.substring(dotIndex+1);
				// "12.3" gives 1200 + 30 = 1230, and "12.345" gives 1234, because digits past the
				// second are cut off rather than rounded.
				if(decimals.length() == 1)
					activity.record.money = activity.record.money + MoneyFormat.parseAmount(decimals) * 10;
				else if(decimals.length() == 2)
					activity.record.money = activity.record.money + MoneyFormat.parseAmount(decimals);
				else if(decimals.length() > 2)
				{
					String firstTwo = decimals.substring(0, 2);
					activity.record.money = activity.record.money + (MoneyFormat.parseAmount(firstTwo) % 100);
				}
			}
			// The amount is split back for display, so 1230 cents gives yuan 12 and cents 30.
			int yuan = activity.record.money / 100;
			int cents = activity.record.money % 100;
			activity.items.get(0).note = yuan + "." + MoneyFormat.twoDigits(cents) + "￥";
			activity.adapter.notifyDataSetChanged();
		}
	}
};
