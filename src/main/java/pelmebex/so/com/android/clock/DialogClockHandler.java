package pelmebex.so.com.android.clock;

import android.os.Handler;
import android.os.Message;

import pelmebex.so.util.music.MusicService;

final class DialogClockHandler extends Handler
{
  final DialogClockActivity activity;

    DialogClockHandler(DialogClockActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 0)
    {
      boolean paused;
      paused = this.activity.paused;
      if (paused) {
    	  return;
      }
      this.activity.ringCount = 1 + this.activity.ringCount;
      if (this.activity.ringCount < 60)
      {
        if ((MusicService.player != null) && (!MusicService.player.isPlaying()))
        {
          MusicService.player.play();
        }
        this.activity.handler.sendEmptyMessageDelayed(0, 2000L);
        return;
      }
      this.activity.timedOut = true;
      this.activity.stopRing();
      return;
    }
  }
}
