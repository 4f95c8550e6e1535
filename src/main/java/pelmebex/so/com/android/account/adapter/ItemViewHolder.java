/*
 * Caches the title, date and amount views of one AccountListAdapter row.
 */
package pelmebex.so.com.android.account.adapter;

import android.widget.TextView;

final class ItemViewHolder {
    TextView titleView;
    TextView dateView;
    TextView infoView;
}
