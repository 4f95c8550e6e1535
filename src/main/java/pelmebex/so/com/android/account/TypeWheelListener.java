/*
 * Handles a change on the category wheel of AccountTypeSelectActivity. It wraps the index into the
 * category list and shows that category's sub-categories on the item wheel. The item wheel is
 * reset to its first entry and the new pick is broadcast.
 */
package pelmebex.so.com.android.account;

import pelmebex.so.com.android.account.adapter.TitleWheelAdapter;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.util.view.wheel.OnItemSelectedListener;

final class TypeWheelListener implements OnItemSelectedListener
{
	AccountTypeSelectActivity activity = null;
	TypeWheelListener(AccountTypeSelectActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onItemSelected(int index) {
		activity.selectedIndex = index;
		if(activity.typeList.size()>0)
			activity.selectedIndex %= activity.typeList.size();
		if(activity.typeList.get(activity.selectedIndex) != null)
		{
			activity.currentItems = ((Category)activity.typeList.get(activity.selectedIndex)).items;
			activity.itemWheel.setAdapter(new TitleWheelAdapter(activity, activity.currentItems));
			// The old position does not apply to the new sub-category list, so it goes back to 0.
			activity.selectedItemIndex = 0;
			activity.itemWheel.setCurrentItem(activity.selectedItemIndex);
			activity.itemWheel.postInvalidate();
			if(activity.currentItems!=null)
				activity.broadcastSelection();
		}
	}
};
