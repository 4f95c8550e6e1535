/*
 * When the item wheel of AccountPayTypeSelectActivity changes, sends the current result again if
 * items are loaded.
 */
package pelmebex.so.com.android.account;

import pelmebex.so.util.view.wheel.OnItemSelectedListener;

final class PayTypeScrollListener implements OnItemSelectedListener
{
	AccountPayTypeSelectActivity activity = null;
	PayTypeScrollListener(AccountPayTypeSelectActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onItemSelected(int index) {
		if(activity.items!=null)
			activity.sendResult();
	}
};
