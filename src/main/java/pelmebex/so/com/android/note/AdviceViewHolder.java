/*
 * Caches an advice row's two text views on its tag.
 */
package pelmebex.so.com.android.note;

import android.widget.TextView;

final class AdviceViewHolder {
	TextView titleView;
	TextView infoView;

}
