/*
 * Shows one expandable row per AmountTotals entry with its title, expense, income and signed
 * balance, plus a nested list of that year and month's records fetched through RecordDao. Each
 * bind queries the records, wraps them in an AccountListAdapter, and sets the item's hasDetails
 * flag to show whether any exist. The item's expandState decides whether the nested list is
 * visible, and a ToggleClickListener on the icon, title and container flips that state. Taps on
 * nested records go to ItemClickListener, which starts an activity from this adapter's context.
 */
package pelmebex.so.com.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.common.MoneyFormat;

public final class MonthStatAdapter extends BaseAdapter {

	public static View sharedView = null;

	/**
	 * Package-private so ItemClickListener can read it; it must be an Activity for that listener's
	 * cast to succeed.
	 */
	Context context;

	/**
	 * Raw list of AmountTotals; each item keeps its own expandState and hasDetails, so they
	 * survive view recycling.
	 */
	ArrayList items;

	public boolean expanded = true;

	/**
	 * Remember our context so we can use it when constructing views.
	 *
	 *
	 * @param context 上下文
	 * @param items  数据
	 */
	public MonthStatAdapter(Context context, ArrayList items) {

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

		AccountViewHolder viewHolder;

		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null || convertView.getTag() == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_statitem, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			viewHolder = new AccountViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.incomeView = (TextView) convertView.findViewById(R.id.txt_in);
			viewHolder.expenseView = (TextView) convertView.findViewById(R.id.txt_out);
			viewHolder.balanceView = (TextView) convertView.findViewById(R.id.txt_jy);
			viewHolder.detailList = (ListView) convertView.findViewById(R.id.lv_data);
			viewHolder.emptyView = (TextView) convertView.findViewById(R.id.txt_empty);
			viewHolder.detailContainer = (LinearLayout) convertView.findViewById(R.id.btn_bg);
			viewHolder.toggleButton = (ImageView) convertView.findViewById(R.id.btn_open);
			convertView.setTag(viewHolder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (AccountViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		AmountTotals item = (AmountTotals) getItem(position);
		// The empty-state text is hidden on every bind; it shows again for an expanded month without
		// records, and ToggleClickListener shows it when such a month is expanded.
		viewHolder.emptyView.setVisibility(View.GONE);
		
		if (item != null) {
			viewHolder.titleView.setText(item.title);

			int xjin = item.expense/100;
			// Example: expense 98765 splits into 987 and 65, displayed under "支出:" on a new line.
			int xfen = item.expense%100;
			viewHolder.expenseView.setText("支出:\r\n"+xjin+"."+MoneyFormat.twoDigits(xfen));

			int rjin = item.income/100;
			int rfen = item.income%100;
			viewHolder.incomeView.setText("收入:\r\n"+rjin+"."+MoneyFormat.twoDigits(rfen));

			// 金额以分为单位，转为以元
			
			if (item.balance >= 0) {

				int jin = item.balance/100;
				int fen = item.balance%100;
				viewHolder.balanceView.setText("结余:\r\n+"+jin+"."+MoneyFormat.twoDigits(fen));
			} else {

				// Negated first because Java division keeps the sign, so -205 would otherwise
				// split into -2 and -5; instead the text becomes "结余:\r\n-2." plus twoDigits(5).
				int money = 0 - item.balance;
				int jin = money/100;
				int fen = money%100;
				viewHolder.balanceView.setText("结余:\r\n-"+jin+"."+MoneyFormat.twoDigits(fen));
			}

			/**
			 * Set the visibility state of the list.
			 */
			if (item.expandState == 0) {
				// expandState 0 means collapsed, with the open icon and the list hidden; any other
				// value shows the close icon and the list.
				viewHolder.toggleButton.setImageResource(R.drawable.btn_open);
				viewHolder.detailList.setVisibility(View.GONE);
			} else {
				viewHolder.toggleButton.setImageResource(R.drawable.btn_close);
				viewHolder.detailList.setVisibility(View.VISIBLE);
			}
			
			// A new listener on each bind ties clicks to this position's item and to the holder
			// now reused for it, because a recycled view may have served another row before.
			ToggleClickListener imgListener = new ToggleClickListener(this,item,viewHolder);
			viewHolder.toggleButton.setOnClickListener(imgListener);
			viewHolder.titleView.setOnClickListener(imgListener);
			viewHolder.detailContainer.setOnClickListener(imgListener);

			/**
			 * Query the records in the section from the database. If they exist, instantiate the adapter
			 * to create the view objects.
			 */
			ArrayList list = RecordDao.queryByYearAndMonth(DbHelper.getDatabase(context),item.year,item.month);
			// The records are fetched again on every bind, including when the row scrolls back
			// into view.
			if ((list!= null) && (list.size() > 0)) {

				AccountListAdapter	adapter = new AccountListAdapter(context, list);
				viewHolder.detailList.setAdapter(adapter);

				ListViewStyler.apply(viewHolder.detailList);
				// Taps on nested records are routed to ItemClickListener.
				viewHolder.detailList.setOnItemClickListener(new ItemClickListener(this));

				viewHolder.emptyView.setVisibility(View.GONE);

				// ToggleClickListener reads hasDetails when expanding, to choose between the
				// nested list and the empty text.
				item.hasDetails = 1;
			} else {
				item.hasDetails = 0;
				// A recycled row may still show another month's records.
				viewHolder.detailList.setVisibility(View.GONE);
				if (item.expandState != 0)
					viewHolder.emptyView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
