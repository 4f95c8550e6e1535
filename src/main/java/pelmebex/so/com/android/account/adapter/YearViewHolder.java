/*
 * Caches the four text views of one SummaryAdapter row.
 */
package pelmebex.so.com.android.account.adapter;

import android.widget.TextView;

final class YearViewHolder {
    TextView expenseView;
    TextView incomeView;
    TextView balanceView;
    TextView dateView;
}
