/*
 * When the sub-category wheel of AccountTypeSelectActivity changes, broadcasts the current pick
 * again if sub-categories are loaded.
 */
package pelmebex.so.com.android.account;

import pelmebex.so.util.view.wheel.OnItemSelectedListener;

final class TypeScrollListener implements OnItemSelectedListener
{
	AccountTypeSelectActivity activity = null;
	TypeScrollListener(AccountTypeSelectActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onItemSelected(int index) {
		if(activity.currentItems!=null)
			activity.broadcastSelection();
	}
};
