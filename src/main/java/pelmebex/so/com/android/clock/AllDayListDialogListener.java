/*
 * Whatever button the all-day list's dialog reports, this listener puts the delete icon held in
 * ClockListAdapter.pendingDeleteView back to its normal image.
 */
package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageView;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.clock.adapter.ClockListAdapter;

final class AllDayListDialogListener implements DialogInterface.OnClickListener
{
  final AllDayListActivity activity;

    AllDayListDialogListener(AllDayListActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The field is static and set only by a delete tap, so it is null until one happens.
    if (ClockListAdapter.pendingDeleteView != null)
    {
      ((ImageView)ClockListAdapter.pendingDeleteView).setImageResource(R.drawable.delete2);
      Log.i("setImageResource", "delete2");
    }
  }
}
