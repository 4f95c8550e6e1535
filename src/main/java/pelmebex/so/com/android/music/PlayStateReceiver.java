/*
 * Listens for MusicService play and stop broadcasts and copies the reported item id and category
 * into MusicSelectActivity. It then posts message 1 (mark playing) or 2 (clear marks) to the
 * activity's SelectionHandler and sets its playing flag. Current-time broadcasts are received but
 * change nothing.
 */
package pelmebex.so.com.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayStateReceiver extends BroadcastReceiver {
        
		final MusicSelectActivity activity;

       PlayStateReceiver(MusicSelectActivity musicSelectActivity) {
            super();
			this.activity = musicSelectActivity;
       }
       
       @Override
       public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("pelmebex.so.util.music.play")) {
            	// Missing extras default to 0, which matches audio category 0.
            	activity.playingId = intent.getIntExtra("id", 0);
            	activity.playingClass = intent.getIntExtra("class", 0);
            	activity.handler.sendEmptyMessage(1);
            	activity.playing = true;
            }else if(action.equals("pelmebex.so.util.music.stop")) {
            	activity.playingId = intent.getIntExtra("id", 0);
            	activity.playingClass = intent.getIntExtra("class", 0);
            	activity.handler.sendEmptyMessage(2);
            	activity.playing = false;
            }else if(action.equals("pelmebex.so.util.music.currentTime")) {//当前播放到第几秒了
            }
       }
  }
