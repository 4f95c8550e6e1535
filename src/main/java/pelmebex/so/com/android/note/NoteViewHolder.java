/*
 * Caches a note row's title, content and date text views.
 */
package pelmebex.so.com.android.note;

import android.widget.TextView;

final class NoteViewHolder {
	TextView titleView;
	TextView infoView;
	TextView dateView;
}
