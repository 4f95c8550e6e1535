package pelmebex.so.com.android.clock;

import android.util.Log;
import android.widget.SeekBar;

import pelmebex.so.util.common.PrefsHelper;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
  final ClockSysSetActivity activity;

    VolumeSeekListener(ClockSysSetActivity paramContractsSysSetActivity)
  {
    this.activity = paramContractsSysSetActivity;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    int i = this.activity.volumeSeekBar.getProgress();
    Log.i("", "volume:" + i);
    if (i == 0)
      i = 1;
    this.activity.volumeSeekBar.setProgress(i);
    try
    {
      PrefsHelper.getInstance(this.activity).putInt("volume", i);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }
}
