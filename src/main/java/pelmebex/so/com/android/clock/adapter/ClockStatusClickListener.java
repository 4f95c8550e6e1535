/*
 * Toggles an alarm on or off from its row icon and saves at once: it flips the status, may move a
 * one-off alarm's date to tomorrow, writes to the database, reschedules alarms and redraws the
 * list.
 */
package pelmebex.so.com.android.clock.adapter;

import android.view.View;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.AppVersion;

final class ClockStatusClickListener implements View.OnClickListener
{
	
	private final int position;
	private final ClockItemHolder holder;
	final ClockListAdapter adapter;
	

	ClockStatusClickListener(ClockListAdapter adapter, int position, ClockItemHolder holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
  }

  public final void onClick(View v)
  {
	    AlarmClock item = (AlarmClock)(this.adapter.getItem(this.position));
		if (item != null)
		{
			if (item.status >= 0)
			{
				// -1 marks disabled; enabling writes 1, and any value from 0 up counts as enabled.
				item.status = -1;
				
				this.holder.statusImage.setImageResource(R.drawable.scheckno);
			}
			else
			{
				
				item.status = 1;
				this.holder.statusImage.setImageResource(R.drawable.schecked);							
				
				// a one-off alarm whose time has already passed moves to tomorrow
				if (item.type == 0 || item.type == 3 || item.type == 9)
				{
					AppVersion version = AppVersion.now();
					
					// Packs the alarm day with month made one-based for comparison with
					// version.getDate(); day 5 of zero-based month 2 gives year*10000 + 305.
					int date = item.year * 10000 + (item.month + 1) * 100 + item.day;					
					if (date < version.getDate())
					{
						// One day in milliseconds, 86,400,000, fits in an int; only the date
						// moves, the stored hour and minute stay.
						int time = 86400 * 1000;
						version = AppVersion.offsetFromNow(time);
						item.year = version.year;
	        		    item.month = version.month;
	        		    item.day = version.day;
						
					} else if(date == version.getDate())
					{
						// Same-day alarms compare as hour*100+minute, so 7:05 gives 705 against
						// 930 at 9:30 and moves to tomorrow, while an equal minute stays today.
						int hourMinute = item.hour * 100 + item.minute;
						int versionHourMinute = version.hour * 100 + version.minute;

						if (hourMinute < versionHourMinute)
						{
							int time = 86400 * 1000;
							version = AppVersion.offsetFromNow(time);
							item.year = version.year;
		        		    item.month = version.month;
		        		    item.day = version.day;
						}
					}
				}
			}
		
			if (item.type == 12)
			{
				// Type 12 also updates status in the rows matched by MActionID equal to the item's
				// id.
				ClockDao.updateStatus(DbHelper.getDatabase(this.adapter.context), item.status, " MActionID=" + item.id);
			}
			ClockDao.update(item, DbHelper.getDatabase(this.adapter.context));
			ClockDao.clearCurrent(DbHelper.getDatabase(this.adapter.context));
			
			// Alarms are rescheduled only after the rows are written, and notifyDataSetChanged
			// rebuilds rows so any moved date is shown.
			AlermReceiver.scheduleAlarms(this.adapter.context);
			this.adapter.notifyDataSetChanged();
		}
	}
		
}
