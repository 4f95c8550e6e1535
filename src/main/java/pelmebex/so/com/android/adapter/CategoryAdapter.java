/*
 * Binds SettingItem objects to setitem rows with a title, an optional note, an optional icon and
 * an optional right-hand button. Three public flags decide which parts show, and the constructors
 * preset them. The flags are read on every getView call. Row views are recycled through a
 * SettingViewHolder stored as the view tag. As in ProductAdapter, a failed package check leaves
 * context and items null.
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
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.util.common.AppChecker;

public final class CategoryAdapter extends BaseAdapter{
	private Context context;
	ArrayList items;
	public static View currentView = null;
	//显示图标
	public boolean showIcon = true;
	//显示信息
	public boolean showInfo = true;
	//显示右侧按钮
	public boolean showSetButton = true;
	/**
	 * 构造器
	 * @param c Context
	 * @param t items
	 */
    public CategoryAdapter(Context c,ArrayList t) {
    	if(AppChecker.checkPackage(c, "pelmebex.so.com.android")){
    		context = c;
    		items = t;
    	}
    }
    /**
     * Title-and-info variant: hides the icon and the set button, and showInfo decides whether the
     * note shows.
     */
    public CategoryAdapter(Context c,ArrayList t,boolean showInfo) {
    	if(AppChecker.checkPackage(c, "pelmebex.so.com.android")){
    		context = c;
    		items = t;
    		this.showIcon = false;
    		this.showInfo = showInfo;
    		this.showSetButton = false;
    	}
    }
    /**
     * Like the three-argument constructor, but showSetButton keeps its default of true; len is not
     * read.
     */
    public CategoryAdapter(Context c,ArrayList t,boolean showInfo,byte len) {
    	if(AppChecker.checkPackage(c, "pelmebex.so.com.android")){
    		context = c;
    		items = t;
    		this.showIcon = false;
    		this.showInfo = showInfo;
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
		// Returns null for positions outside the list; getView skips binding in that case.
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
		SettingViewHolder vh;
		if(convertView == null || convertView.getTag() == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.setitem, null);
			vh = new SettingViewHolder();
			vh.title = (TextView)convertView.findViewById(R.id.txt_title);
			vh.info = (TextView)convertView.findViewById(R.id.txt_info);
			vh.icon = (ImageView)convertView.findViewById(R.id.img_icon);
			vh.setButton = (ImageView)convertView.findViewById(R.id.btn_set);
			convertView.setTag(vh);
		}else{
			vh = (SettingViewHolder)convertView.getTag();
		}
		Object o = getItem(position);
		if(o != null){
			// Elements must be SettingItem; a different type fails this cast.
			SettingItem s = (SettingItem)o;
			vh.title.setText(s.title);
			// SettingItem.iconResId is a drawable resource id, and only positive values are
			// loaded; zero or negative hides the icon.
			if(showIcon && s.iconResId > 0){
				vh.icon.setImageResource(s.iconResId);
				vh.icon.setVisibility(View.VISIBLE);
			}else{
				vh.icon.setVisibility(View.GONE);
			}
			// Visibility is only ever switched to GONE here, never restored.
			if(!showSetButton){
				vh.setButton.setVisibility(View.GONE);
			}
			if(showInfo){
				vh.info.setText(s.note);
			}else{
				vh.info.setVisibility(View.GONE);
			}
		}
		return convertView;
    }

}
