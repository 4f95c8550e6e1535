/*
 * Caches a MonthStatAdapter row's views: the header texts, toggle icon, nested record list,
 * empty-state text and clickable container.
 */
package pelmebex.so.com.android.account.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

final class AccountViewHolder {
    ImageView toggleButton;
    TextView titleView;
    TextView  incomeView;
    TextView expenseView;
    TextView balanceView;
    TextView  emptyView;
    ListView detailList;
    LinearLayout  detailContainer;
}
