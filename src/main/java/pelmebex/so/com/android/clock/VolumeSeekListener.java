/*
 * Saves the alarm volume to preferences each time the seek bar moves, raising 0 to 1 so the stored
 * volume is never zero.
 */
package pelmebex.so.com.android.clock;

import android.util.Log;
import android.widget.SeekBar;

import pelmebex.so.util.common.PrefsHelper;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
  final ClockSysSetActivity activity;

    VolumeSeekListener(ClockSysSetActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The bar is read back rather than using progress, so the value written is what the bar holds
    // now.
    int volume = this.activity.volumeSeekBar.getProgress();
    Log.i("", "volume:" + volume);
    if (volume == 0)
      volume = 1;
    this.activity.volumeSeekBar.setProgress(volume);
    try
    {
      // A failed save is only printed; the bar keeps its new position.
      PrefsHelper.getInstance(this.activity).putInt("volume", volume);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
