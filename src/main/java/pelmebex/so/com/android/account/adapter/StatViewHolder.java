/*
 * Caches the title and amount text views of one BiLiAdapter row.
 */
package pelmebex.so.com.android.account.adapter;

import android.widget.TextView;

final class StatViewHolder {
    TextView titleView;
    TextView infoView;
}
