/*
 * Turns a list of AlarmClock records into list rows, each with an on/off icon, the title, a
 * description whose format depends on the alarm type, and a delete icon. Every getView call
 * inflates a new row with its own holder and attaches listeners bound to that position; title,
 * description and delete taps report through the shared actionListener, while the status icon
 * updates storage itself.
 */
package pelmebex.so.com.android.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.common.MoneyFormat;

public final class ClockListAdapter extends BaseAdapter
{
	Context context;
	ArrayList items;
	/**
	 * Static so the dialog listeners, which hold no adapter, can reach the delete icon last
	 * pressed; only one pending delete is tracked for all lists.
	 */
	public static View pendingDeleteView = null;
	
	ClockActionListener actionListener;	
	
	public ClockListAdapter(Context context, ArrayList items, ClockActionListener listener)
	{
		this.context = context;
		this.items = items;
		this.actionListener = listener;
	};
	
	public final int getCount()
	{		
		// A null list counts as empty.
		return items != null ? items.size() : 0;		
	}
	public final Object getItem(int position)
	{		
		// Out-of-range positions give null; the click listeners check for that before calling
		// back.
		return (position >= 0 && position < items.size())?items.get(position):null;		
	};
	public final long getItemId(int position)
	{		
		return position;		
	};

	
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		
		LayoutInflater factory = (LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	
		View v = factory.inflate(R.layout.clockitem, null);
				
		ClockItemHolder ch = new ClockItemHolder();
		ch.statusImage = (ImageView)v.findViewById(R.id.img_status);
		ch.titleView = (TextView)v.findViewById(R.id.lst_title);		
		ch.descView = (TextView)v.findViewById(R.id.lst_desp);
		ch.deleteImage = (ImageView)v.findViewById(R.id.img_del);

		AlarmClock  item = (AlarmClock)getItem(position);		
		
		// Any status of 0 or above shows as enabled and any negative value as disabled, the same
		// rule the status listener toggles on.
		if (item.status >= 0)
		{
		     ch.statusImage.setImageResource(R.drawable.schecked);
		 
		}
		else ch.statusImage.setImageResource(R.drawable.scheckno);
			
		ch.titleView.setText(item.title);
		
		// month is stored zero-based, as Calendar.set below uses it directly, so 1 is added only
		// for display.
		int month = item.month + 1;		
		// Types 1, 2 and 11 show only the time; the other branches add a date, a monthly day, a
		// work and rest cycle, a daily label or a countdown.
		if (item.type == 1|| item.type == 2 || item.type == 11)
		{			
			ch.descView.setText(item.des + " 提醒: " + MoneyFormat.format(item.hour) + ":" + MoneyFormat.format(item.minute));
		}
		else if (item.type == 3)
		{			
			ch.descView.setText(item.des + " " + item.year + "-" + MoneyFormat.format(month) + "-" + MoneyFormat.format(item.day) + " " + "提醒: " + MoneyFormat.format(item.hour) + ":" + MoneyFormat.format(item.minute));
		}
		else if (item.type == 5)
		{						
			ch.descView.setText(item.des + " 每月" + MoneyFormat.format(item.day) + "日    提醒: " + MoneyFormat.format(item.hour) + ":" + MoneyFormat.format(item.minute));					
		}
		else if ( item.type == 14)
		{					
			ch.descView.setText(item.des + " 每日 提醒: " + MoneyFormat.format(item.hour) + ":" + MoneyFormat.format(item.minute));					
		}
		else if (item.type == 6)
		{						
			ch.descView.setText(item.des + " 从" + item.year + "-" + MoneyFormat.format(month) + "-" + MoneyFormat.format(item.day) + "起  " + "上 " + MoneyFormat.format(item.workDays)+"天,休息"+MoneyFormat.format(item.restDays)+"天，响铃: " + MoneyFormat.format(item.hour) + ":" + MoneyFormat.format(item.minute));					
		}
		else if (item.type == 12)
		{
			ch.descView.setText(item.des + " 从" + item.year + "-" + MoneyFormat.format(month) + "-" + MoneyFormat.format(item.day) + "起  " + "每轮 " + MoneyFormat.format(item.cycleDays) + "天  ");
		}
		else if (item.type == 9)
		{
			// Type 9 countdown: whole minutes from now to the alarm minute, less one, plus 60
			// minus version.seconds; at 10:00 with seconds 20 and a 10:05 alarm the difference is
			// 5, so timer is 4 and second 40, shown as 4分40秒.
			AppVersion version = AppVersion.now();
			Calendar at = Calendar.getInstance();
			at.set(item.year, item.month, item.day, item.hour, item.minute);
			// 到响铃那一分钟还有几分钟, 跨月跨年也对
			int timer = (int) (at.getTimeInMillis() / 60000 - version.nowMillis / 60000);
							
			timer = timer - 1;
			int second = 60-version.seconds;
					
						
			// Once the alarm minute has arrived or passed, timer is negative and zero is shown.
			if (timer < 0) 
			{
				ch.descView.setText(item.des + " 响铃  " + item.year + "-" + MoneyFormat.format(month) + "-" + MoneyFormat.format(item.day)+" " + MoneyFormat.format(item.hour)+":"+ MoneyFormat.format(item.minute) +" 倒计  " + "0分" + "0秒");
										
			}
			else
			ch.descView.setText(item.des + " 响铃  " + item.year + "-" + MoneyFormat.format(month) + "-" + MoneyFormat.format(item.day)+" " + MoneyFormat.format(item.hour)+":"+ MoneyFormat.format(item.minute) + " 倒计  " + timer + "分" + MoneyFormat.format(second)+"秒");
		}
		else
		{			
			// Any other type falls back to a plain date and time.
			ch.descView.setText(item.des + " " + item.year + "-" + MoneyFormat.format(month) + "-" + MoneyFormat.format(item.day) + " " + MoneyFormat.format(item.hour) + ":" + MoneyFormat.format(item.minute));
		}
	
		// New listeners capture this row's position, so their taps refer to the item the row was
		// built for.
		ch.statusImage.setOnClickListener(new ClockStatusClickListener(this, position, ch));
		ch.deleteImage.setOnClickListener(new ClockDeleteClickListener(this, ch, position));
		
		ClockItemClickListener ccl = new ClockItemClickListener(this, position);		
		ch.titleView.setOnClickListener(ccl);		
		ch.descView.setOnClickListener(ccl);		
				
		return v;
	}
}
