/*
 * Binds message entries to list rows, showing each entry's title, content and date. The data list
 * is the activity's own, so rows change only after the activity calls notifyDataSetChanged.
 * Inflated rows keep a NoteViewHolder in their tag so that reused views skip lookups.
 */
package pelmebex.so.com.android.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;

/**
 * 消息列表适配器
 */
public final class NoteAdapter extends BaseAdapter {	
	private Context context;
	/**
	 * The activity's list by reference; getCount and getItem read it directly.
	 */
	ArrayList data = null;
	public static View sharedView = null;

	public NoteAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data;
		
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A convertView without a tag is treated like a missing one, and a fresh row is inflated.
		NoteViewHolder holder;
		//如果缓存convertView为空，则需要创建View
		if (convertView != null && convertView.getTag() != null)
			holder = (NoteViewHolder) convertView.getTag();
		else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sobuy_note_item, null);
			holder = new NoteViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.txt_info);
			holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		}

		Note entity = (Note) getItem(position);
		
		// All three fields are overwritten on every bind, so a reused row shows nothing from its
		// earlier entry.
		if (entity != null) {
			holder.titleView.setText(entity.title);
			holder.infoView.setText(entity.content);
			holder.dateView.setText(entity.dateTime);
		}

		return convertView;
	}

}
