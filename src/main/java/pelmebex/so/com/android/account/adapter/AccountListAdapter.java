/*
 * Binds AccountRecord entries to rows that show a title, a date and an amount, choosing the format
 * from the record's type code. Type 13 renders a header row with fixed column captions. Types 0, 1
 * and 2 prefix the category name and sign the amount, 12 shows a balance with its info text in the
 * date column, and any other type shows the title and an unsigned amount. Rows are recycled
 * through an ItemViewHolder kept in the view tag, and MonthStatAdapter uses this adapter for the
 * record list nested inside each month row.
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
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.MoneyFormat;

public final class AccountListAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Raw list cast to AccountRecord in getView; ItemClickListener also reads these records back
	 * through the nested list's adapter.
	 */
	ArrayList items;

	/**
	 * Remember our context so we can use it when constructing views.
	 *
	 *
	 * @param context 上下文
	 * @param items  数据
	 */
	public AccountListAdapter(Context context, ArrayList items) {

		// Context and items are kept only when the package check passes.
		if (AppChecker.checkPackage(context,"pelmebex.so.com.android")) {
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

		ItemViewHolder viewHolder;

		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null || convertView.getTag() == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.accountitem, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.infoView = (TextView) convertView.findViewById(R.id.txt_info);
			// The date view is looked up here so that type 12 rows can reuse it for their info
			// text.
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.txt_datetime);
			convertView.setTag(viewHolder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		AccountRecord item = (AccountRecord) getItem(position);
		if (item != null) {

			// Type 13 reads no amount or date fields; it writes the column captions and enlarges
			// all three views to size 16.
			if(item.type == 13){

				viewHolder.titleView.setText("项目");
				viewHolder.dateView.setText("日期");
				viewHolder.infoView.setText("金额(元)");

				viewHolder.dateView.setTextSize(16);
				viewHolder.titleView.setTextSize(16);
				viewHolder.infoView.setTextSize(16);
			}else{
				// 金额以分为单位，转为以元
				int jin = item.money/100;
				// Example: money 2550 splits into jin 25 and fen 50.
				int fen = item.money%100;

				// With those numbers, type 0 shows "-25." plus twoDigits(50) and the title "支出->"
				// followed by typeName.
				if (item.type == 0) {
					viewHolder.infoView.setText("-"+jin+"."+MoneyFormat.twoDigits(fen));
					viewHolder.titleView.setText("支出->"+item.typeName);
				} else if (item.type == 1) {
					
					viewHolder.infoView.setText("+"+jin+"."+MoneyFormat.twoDigits(fen));
					viewHolder.titleView.setText("收入->"+item.typeName);
				} else if (item.type == 2) {
					
					// Type 2 also carries a minus sign, the same as an expense.
					viewHolder.infoView.setText("-"+jin+"."+MoneyFormat.twoDigits(fen));
					viewHolder.titleView.setText("转账->"+item.typeName);
				} else if (item.type == 12) {
					
					// Java / and % keep the sign of a negative dividend, so -150 would split into
					// -1 and -50. The amount is therefore negated first, and a single minus sign
					// is written in front.
					if (item.money < 0) {
					
						int money = 0 - item.money;
						int jin2 = money/100;
						int fen2 = money%100;
						viewHolder.infoView.setText("结余:-"+jin2+"."+MoneyFormat.twoDigits(fen2));
					} else {
					
						viewHolder.infoView.setText("结余:+"+jin+"."+MoneyFormat.twoDigits(fen));
					}

					// Balance rows use text size 14 for all three views.
					viewHolder.dateView.setTextSize(14);
					viewHolder.titleView.setTextSize(14);
					viewHolder.infoView.setTextSize(14);
					viewHolder.titleView.setText(item.title);
				} else {
				
					// Unknown types fall back to the title field and an amount with no sign.
					viewHolder.titleView.setText(item.title);
					viewHolder.infoView.setText(jin+"."+MoneyFormat.twoDigits(fen));
				}

				// Type 12 puts info in the date column; every other type builds year-month-day,
				// with month and day passed through twoDigits.
				if (item.type == 12) {
					viewHolder.dateView.setText(item.info);
				} else {
					viewHolder.dateView.setText(item.year+"-"+MoneyFormat.twoDigits(item.month)+"-"+MoneyFormat.twoDigits(item.day));
				}
			}

		}

		return convertView;
	}

}
