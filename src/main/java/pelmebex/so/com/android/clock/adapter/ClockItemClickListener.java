package pelmebex.so.com.android.clock.adapter;

import android.view.View;

import pelmebex.so.com.android.records.AlarmClock;

final class ClockItemClickListener implements View.OnClickListener
{
	final ClockListAdapter adapter;
	private final int position;
	

	ClockItemClickListener(ClockListAdapter list, int paramInt)
	{
	 	adapter = list;
		position = paramInt;
	  
  }

  public final void onClick(View paramView)
  {
	AlarmClock item = (AlarmClock)(this.adapter.getItem(this.position));				   
	if (item != null &&  this.adapter.actionListener != null)			
		this.adapter.actionListener.onClockItemAction(2, this.position, item);
  }
}
