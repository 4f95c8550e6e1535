/*
 * Binds feedback entries to list rows. The adapter reads the activity's list by reference, so
 * appended pages appear after notifyDataSetChanged. Each row shows the feedback text with its time
 * and, only when a reply exists, the reply with its time. Row views are reused through an
 * AdviceViewHolder stored in the view's tag.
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
 * 反馈列表适配器
 */
public final class AdviceAdapter extends BaseAdapter {	
	private Context context;
	/**
	 * The same ArrayList the activity fills; this adapter never copies or changes it.
	 */
	ArrayList data = null;
	public static View sharedView = null;

	public AdviceAdapter(Context context, ArrayList data) {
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
		// A recycled view with a holder tag skips inflation and lookups; otherwise a new row is
		// inflated and tagged.
		AdviceViewHolder holder;
		//如果缓存convertView为空，则需要创建View
		if (convertView != null && convertView.getTag() != null)
			holder = (AdviceViewHolder) convertView.getTag();
		else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sobuy_advice_item, null);
			holder = new AdviceViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.txt_info);
			convertView.setTag(holder);
		}

		Advice entity = (Advice) getItem(position);
		
		if (entity != null) {
			// The two line breaks put a blank line between the content and its time.
			holder.titleView.setText(entity.content + "\r\n\r\n"+entity.dateTime);
			// Visibility is set in both branches because a reused row may still show an earlier
			// entry's reply.
			if(entity.answerContent!=null && !entity.answerContent.equals("")){
				holder.infoView.setVisibility(View.VISIBLE);
				holder.infoView.setText(entity.answerContent + "\r\n\r\n"+entity.answerTime);	
			}
			else
				holder.infoView.setVisibility(View.GONE);						

		}

		return convertView;
	}

}
