/*
 * Renders one summary row per SummaryRow, showing expense, income and their difference as a signed
 * balance, each formatted from cents with a yuan sign. The row's title goes into the date view.
 * Recycled views carry a YearViewHolder in their tag.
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
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.MoneyFormat;

//收支汇总适配器
public final class SummaryAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Raw list of SummaryRow objects; income and expense must already hold cent values before
	 * binding.
	 */
	ArrayList items;

	/**
	 * Remember our context so we can use it when constructing views.
	 *
	 * @param context 上下文
	 * @param items  数据
	 */
	public SummaryAdapter(Context context, ArrayList items) {

		// Context and items are stored only when the package check succeeds.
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

		YearViewHolder viewHolder;

		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null || convertView.getTag() == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_main_stat_item, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			viewHolder = new YearViewHolder();
			viewHolder.expenseView = (TextView) convertView.findViewById(R.id.txt_yearoutMoney);
			viewHolder.incomeView = (TextView) convertView.findViewById(R.id.txt_yearInMoney);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.txt_yearDate);
			viewHolder.balanceView = (TextView) convertView.findViewById(R.id.txt_yearJieYu);
			convertView.setTag(viewHolder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (YearViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		SummaryRow item = (SummaryRow) getItem(position);
		if (item != null) {

			// 金额以分为单位，转为以元
			int xjin = item.expense/100;
			// Example: expense 12345 gives xjin 123 and xfen 45, shown as "支出:123." plus
			// twoDigits(45) and "￥".
			int xfen = item.expense%100;
			viewHolder.expenseView.setText("支出:"+xjin+"."+MoneyFormat.twoDigits(xfen)+"￥");

			// 金额以分为单位，转为以元
			int rjin = item.income/100;
			int rfen = item.income%100;
			viewHolder.incomeView.setText("收入:"+rjin+"."+MoneyFormat.twoDigits(rfen)+"￥");

			// 金额以分为单位，转为以元
			item.balance = item.income - item.expense;
			
			// The balance is recomputed from income and expense on every bind and written back
			// into the row, replacing any stored value; income 5000 with expense 8000 gives -3000.
			if (item.balance < 0) {
			
				// After negation the field holds the absolute value, 3000. The minus sign appears
				// only in the text "结余:-30." plus twoDigits(0), and the next bind recomputes the
				// balance anyway.
				item.balance = 0 - item.balance;

				int jin = item.balance/100;
				int fen = item.balance%100;
				viewHolder.balanceView.setText("结余:-"+jin+"."+MoneyFormat.twoDigits(fen)+"￥");
			} else {

				int jin = item.balance/100;
				int fen = item.balance%100;
				viewHolder.balanceView.setText("结余:+"+jin+"."+MoneyFormat.twoDigits(fen)+"￥");
			}

			// The title is shown in the view cached as dateView.
			viewHolder.dateView.setText(item.title);
		}

		return convertView;
	}

}
