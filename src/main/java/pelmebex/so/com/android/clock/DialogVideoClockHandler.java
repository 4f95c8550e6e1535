/*
 * Repeats the alarm-screen retry loop for the video alarm activity: message 0 keeps the shared
 * ringtone playing and re-posts every two seconds until the activity finishes or the count reaches
 * sixty.
 */
package pelmebex.so.com.android.clock;

import android.os.Handler;
import android.os.Message;

import pelmebex.so.util.music.MusicService;

final class DialogVideoClockHandler extends Handler
{
  final DialogVideoClockActivity activity;

    DialogVideoClockHandler(DialogVideoClockActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 0)
    {
      if (this.activity.finishing) {
    	  return;
      }
      this.activity.retryCount++;
      // At count 60 the loop ends by setting continueAlarm and dismissing the alarm instead of
      // re-posting.
      if (this.activity.retryCount < 60)
      {
        if ((MusicService.currentRingtone != null) && (!MusicService.currentRingtone.isPlaying()))
        {
          MusicService.currentRingtone.play();
        }
        this.activity.handler.sendEmptyMessageDelayed(0, 2000L);
        return;
      }
      this.activity.continueAlarm = true;
      this.activity.dismissAlarm();
      return;
    }
  }
}
