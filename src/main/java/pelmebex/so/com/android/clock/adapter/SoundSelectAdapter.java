/*
 * Lists selectable alarm sounds, each row showing a title, an info line, a check icon for the
 * selected sound and a play or stop button. Rows are rebuilt from MusicItem flags on every
 * getView; text and play taps go to a SoundItemClickListener and check taps to a
 * SoundStatusClickListener, both given this adapter, the position and the row holder.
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

import pelmebex.so.com.android.R;
import pelmebex.so.util.music.MusicItem;

public final class SoundSelectAdapter extends BaseAdapter
{
	private Context context;
	ArrayList items;
	SoundSelectListener listener = null;
	/**
	 * Set to the play button of a row drawn while its item is playing; getView only ever assigns
	 * it.
	 */
	ImageView playingView = null;
	
	public SoundSelectAdapter(Context context, ArrayList items, SoundSelectListener listener)
	{
		this.context = context;
		this.items = items;
		this.listener = listener;
	};
	
	public final int getCount()
	{		
		return items != null ? items.size() : 0;		
	}
	public final Object getItem(int position)
	{		
		// Out-of-range positions give null, which getView turns into an empty row.
		return (position >= 0 && position < items.size())?items.get(position):null;
		
	};
	public final long getItemId(int position)
	{		
		return position;		
	};
	
	
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{		 
		LayoutInflater factory = (LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	
		View v = factory.inflate(R.layout.soundselectitem, null);
				
		SoundItemHolder ch = new SoundItemHolder();
		
		ch.titleText = (TextView)v.findViewById(R.id.lst_title);			
		ch.subtitleText  = (TextView)v.findViewById(R.id.lst_desp);
		ch.checkBox = (ImageView)v.findViewById(R.id.img_status);
		ch.playButton = (ImageView)v.findViewById(R.id.img_view);

		MusicItem  item = (MusicItem)getItem(position);
		// A null item leaves the inflated row blank and without listeners.
		if (item != null)
		{						
			ch.music = item;
			ch.playing = item.playing;
			
			if (ch.playing == true)
			{
				playingView = ch.playButton;
				ch.playButton.setImageResource(R.drawable.stop);				
			}
			else ch.playButton.setImageResource(R.drawable.play);

			ch.titleText.setText(item.title);
			ch.subtitleText.setText(item.info);			
			
			// Only selected equal to 1 shows the check; any other value shows it unchecked.
			if (item.selected == 1)
			{				
				ch.checkBox.setImageResource(R.drawable.schecked);				
			}
			else ch.checkBox.setImageResource(R.drawable.scheckno);

			SoundItemClickListener ccl = new SoundItemClickListener(this, position, ch);		
			ch.subtitleText.setOnClickListener(ccl);	
			ch.titleText.setOnClickListener(ccl);	
			ch.playButton.setOnClickListener(ccl);
						
			ch.checkBox.setOnClickListener(new SoundStatusClickListener(this, position, ch));
		}
		return v;
	}	
}
