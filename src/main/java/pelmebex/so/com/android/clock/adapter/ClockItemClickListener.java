/*
 * Reports a tap on a row's title or description to the adapter's action listener as action 2 with
 * that row's alarm.
 */
package pelmebex.so.com.android.clock.adapter;

import android.view.View;

import pelmebex.so.com.android.records.AlarmClock;

final class ClockItemClickListener implements View.OnClickListener
{
	final ClockListAdapter adapter;
	private final int position;
	

	ClockItemClickListener(ClockListAdapter adapter, int position)
	{
	 	this.adapter = adapter;
		this.position = position;
	  
  }

  public final void onClick(View v)
  {
	// No callback when the position no longer maps to an item or no listener was given.
	AlarmClock item = (AlarmClock)(this.adapter.getItem(this.position));				   
	if (item != null &&  this.adapter.actionListener != null)			
		this.adapter.actionListener.onClockItemAction(2, this.position, item);
  }
}
