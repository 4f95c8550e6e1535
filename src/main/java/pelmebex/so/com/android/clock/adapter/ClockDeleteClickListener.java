/*
 * Reports a delete tap on one alarm row to the adapter's action listener as action 3, with the row
 * position and its alarm.
 */
package pelmebex.so.com.android.clock.adapter;

import android.view.View;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.records.AlarmClock;

/*
 * 删除按钮的点击: 换上按下的图标, 交给列表确认删除
 * */
final class ClockDeleteClickListener implements View.OnClickListener
{
	final ClockListAdapter adapter;
	private final ClockItemHolder holder;
	private final int position;

	ClockDeleteClickListener(ClockListAdapter adapter, ClockItemHolder holder, int position)
	{
	    this.adapter = adapter;
	    this.holder = holder;
	    this.position = position;
	    	  
  }

  public final void onClick(View v)
  {
    this.holder.deleteImage.setImageResource(R.drawable.delete1);
    // Stored in the shared static field so the dialog listeners can set the icon back to delete2
    // after the prompt.
    ClockListAdapter.pendingDeleteView = this.holder.deleteImage;
	// The item is looked up at tap time; an out-of-range position gives null and no callback.
	AlarmClock  clock = (AlarmClock)(this.adapter.getItem(this.position));
	if (clock != null && this.adapter.actionListener != null)
		this.adapter.actionListener.onClockItemAction(3, this.position, clock);
  }
}
