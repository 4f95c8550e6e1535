/*
 * Holds the four views of one alarm row for its click listeners.
 */
package pelmebex.so.com.android.clock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClockItemHolder
{	
	ImageView statusImage;
	TextView titleView;
	ImageView deleteImage;
	TextView descView;	
}
