/*
 * Binds a list of AppEntry objects to product_item rows. Each row shows an icon, a name and an
 * info line. A row view is reused only when it already carries a ProductViewHolder tag. If
 * AppChecker.checkPackage fails in the constructor, context and items stay null, and getCount then
 * reports zero rows.
 */
package pelmebex.so.com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.update.AppEntry;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.thread.ImageLoadTask;

public final class ProductAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Elements are cast to AppEntry in getView, so the list must hold only AppEntry objects.
	 */
	ArrayList items;
	
    public ProductAdapter(Context c,ArrayList t) {
    	if(AppChecker.checkPackage(c, "pelmebex.so.com.android")){
    		context = c;
    		items = t;
    	}
    }

    @Override
	public int getCount() {
		if(items != null){
			return items.size() ;
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, but items must be non-null here.
		if(position >= 0 && position < items.size()){
			return items.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder vh;
		// A recycled view without a holder tag is treated like a missing one and is inflated
		// again.
		if(convertView == null || convertView.getTag() == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.product_item, null);
			vh = new ProductViewHolder();
			vh.icon = (ImageView)convertView.findViewById(R.id.item_img);
			vh.title = (TextView)convertView.findViewById(R.id.title);
			vh.info = (TextView)convertView.findViewById(R.id.info);
			convertView.setTag(vh);
		}else{
			vh = (ProductViewHolder)convertView.getTag();
		}
		// Icon priority is a resource id when it is non-zero, then a ready drawable, and only then
		// an asynchronous ImageLoadTask fetching iconUrl into this row's ImageView.
		AppEntry item = (AppEntry)getItem(position);
		if(item.iconResId != 0){
			vh.icon.setImageResource(item.iconResId);
		}else if(item.iconDrawable != null){
			vh.icon.setImageDrawable(item.iconDrawable);
		}else{
			ImageLoadTask task = new ImageLoadTask(context,item, vh.icon);
			task.execute(item.iconUrl);
		}
		vh.title.setText(item.name);
		vh.info.setText(item.description);
		return convertView;
    }

}
