/*
 * Caches one setting row's four views for reuse by CategoryAdapter.
 */
package pelmebex.so.com.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingViewHolder {
	TextView title;
	TextView info;
	ImageView icon;
	ImageView setButton;
}
