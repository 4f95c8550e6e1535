/*
 * Handles a change on the class wheel of AccountPayTypeSelectActivity. It wraps the index into the
 * class list and swaps the item wheel's adapter to that class's items. It then resets the item
 * wheel to the first entry and sends the new result.
 */
package pelmebex.so.com.android.account;

import pelmebex.so.com.android.account.adapter.ItemWheelAdapter;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.util.view.wheel.OnItemSelectedListener;

final class PayTypeWheelListener implements OnItemSelectedListener
{
	AccountPayTypeSelectActivity activity = null;
	PayTypeWheelListener(AccountPayTypeSelectActivity owner)
	{
		activity = owner;
	}
	@Override
	public final void onItemSelected(int index) {
		activity.classIndex = index;
		if(activity.classes.size()>0)
			activity.classIndex %= activity.classes.size();
		if(activity.classes.get(activity.classIndex) != null)
		{
			activity.items = ((ClassGroup)activity.classes.get(activity.classIndex)).items;
			activity.itemWheel.setAdapter(new ItemWheelAdapter(activity, activity.items));
			// The old item position has no meaning in the new list, so it goes back to 0.
			activity.itemIndex = 0;
			activity.itemWheel.setCurrentItem(activity.itemIndex);
			activity.itemWheel.postInvalidate();
			if(activity.items!=null)
				activity.sendResult();
		}
	}
};
