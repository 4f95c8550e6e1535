/*
 * Caches one product row's views so getView skips repeated lookups.
 */
package pelmebex.so.com.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder {
	ImageView icon;
	TextView title;
	TextView info;
}
