/*
 * Feeds a list view with one row per BillRecord, showing the record's type text and its amount
 * converted from cents into a yuan string. Recycled rows carry a StatViewHolder in their tag, so
 * each row layout is inflated and searched for its text views only once.
 */
package pelmebex.so.com.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.database.BillRecord;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.MoneyFormat;

//占比数据适配器
public final class BiLiAdapter extends BaseAdapter {

    private Context context;
    
    /**
     * Raw list; getView casts every element to BillRecord, so the list must hold only BillRecord
     * objects.
     */
    ArrayList items;

    /**
     * 构造方法
     *
     *
     * @param context 上下文
     * @param items  数据
     */
    public BiLiAdapter(Context context, ArrayList items) {

        // Context and items are stored only when AppChecker.checkPackage returns true; otherwise
        // both fields stay null.
        if (AppChecker.checkPackage(context, "pelmebex.so.com.android")) {
            this.context = context;
            this.items = items;
        }

    }

    /**
     * 数据条目个数
     *
     * @return the count
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * 数据条目
     *
     * @param position - item position
     * @return the item
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 返回数据对应的ID
     *
     * @param position- item position
     * @return the id
     */
    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever earlier items are
        // inserted or removed.
        return position;
    }

    /**
     * Create a view for each row
     *
     * @param position - item position
     * @param convertView -  reused view
     * @param parent - parent ViewGroup
     * @return view
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        StatViewHolder viewHolder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.accountstatitem, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            viewHolder = new StatViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.infoView = (TextView) convertView.findViewById(R.id.txt_info);
            // Storing the holder as the tag is what lets the getTag check and the else branch
            // recognise this view when the list hands it back for reuse.
            convertView.setTag(viewHolder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            viewHolder = (StatViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
    	BillRecord item = (BillRecord) getItem(position);
    	if (item != null) {
    	    
    		// The title column shows the record's type field unchanged.
    		viewHolder.titleView.setText(item.type);
    	            
    		// 金额以分为单位，转为以元
    		int jin = item.amount/100;
    		// Integer division and remainder split the cents; for example an amount of 1234 gives jin
    		// 12 and fen 34.
    		int fen = item.amount%100;
    		// Continuing the example, the row reads "12." followed by MoneyFormat.twoDigits(34).
    		viewHolder.infoView.setText(jin+"."+MoneyFormat.twoDigits(fen));
    	}

        return convertView;
    }

}
