/*
 * Plays an alarm once it is started with an extras bundle. It first silences whatever alarm is
 * running and optionally starts a looping vibration. Then, by the track's class, it asks the music
 * service to play and opens the clock dialog, or opens the video dialog instead. stopAlarm runs
 * again when the service is destroyed, so vibration and music end with it. AlermReceiver.fireAlarm
 * sends the playmusic, id and class extras this reads.
 */
package pelmebex.so.com.android.clock.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.clock.DialogClockActivity;
import pelmebex.so.com.android.clock.DialogVideoClockActivity;
import pelmebex.so.util.music.MusicService;

public class AlarmService extends Service {
    public static String TAG = AlarmService.class.getName();

    /**
     * Cancels vibration and sends the music service a request with op 4; a failure getting or
     * cancelling the vibrator is swallowed, so the music request still goes out.
     */
    private void stopAlarm() {
        try {
            Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            myVibrator.cancel();
        } catch (Exception E) {
        }

        Log.i(TAG, "stopMusic ");

        Intent music = new Intent();
        music.setAction("pelmebex.so.util.music.MusicService");
        music.setClass(this, MusicService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 0);
        bundle.putInt("op", 4);
        music.putExtras(bundle);
        this.startService(music);

        System.out.println("stopMusic!");
    }

    /**
     * Sends the chosen track's id and class to the music service with op 1.
     */
    private void playMusic(int mId, int mclass) {

        Intent music = new Intent();
        music.setAction("pelmebex.so.util.music.MusicService");
        music.setClass(this, MusicService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 0);
        bundle.putInt("op", 1);
        bundle.putInt("id", mId);
        bundle.putInt("class", mclass);
        music.putExtras(bundle);
        this.startService(music);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // Each bind gets a fresh binder holding this service in both its fields.
        return new AlarmBinder(this, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAlarm();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Stopping first keeps a new alarm from stacking on a vibration or track still
                // running from the last one.
                stopAlarm();
                boolean playmusic = extras.getBoolean("playmusic");
                if (playmusic) {
                    int mclass = -1, mId = 0;

                    mId = extras.getInt("id", 0);
                    mclass = extras.getInt("class", -1);
                    Log.i(TAG, "id:" + mId + " mclass:" + mclass);

                    if(AppSettings.isVibrate(this))
                    try {
                        Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        // The first 1000 ms is a wait, then vibrate and pause alternate; repeat
                        // index 1 loops from the first 500 ms pulse until stopAlarm cancels it.
                        long[] pattern = {1000, 500, 1000, 500, 1000, 500, 1000};
                        myVibrator.vibrate(pattern, 1);
                    } catch (Exception E) {
                    }
					// Classes 4 and 6 play music and show the clock dialog only when the
					// hour-dialog setting is on. Class 5 plays no music here and passes type 1 and
					// the id to the video dialog. Every other class, including -1 when no track
					// was found, plays and always shows the dialog.
					if (mclass == 4 || mclass == 6) {
						playMusic(mId, mclass);
						if (AppSettings.isHourDialog(this)) {
							Intent clock = new Intent();
							clock.setClass(this, DialogClockActivity.class);
							clock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							this.startActivity(clock);
						}
					} else
                    if (mclass == 5) {
                        Intent movie = new Intent();
                        movie.setClass(this, DialogVideoClockActivity.class);
                        movie.putExtra("type", 1);
                        movie.putExtra("id", mId);
                        movie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        this.startActivity(movie);

                    } else {
                        playMusic(mId, mclass);
                        {
                            Intent clock = new Intent();
                            clock.setClass(this, DialogClockActivity.class);
                            clock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            this.startActivity(clock);
                        }
                    }
                }

            }
        }

    }

}
