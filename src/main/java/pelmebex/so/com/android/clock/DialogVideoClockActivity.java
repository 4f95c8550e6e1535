/*
 * Same alarm window as DialogClockActivity, using video layouts and with a video playing. onCreate
 * sets the lock-screen window flags, the keyguard lock and the wake lock, and picks the unlock or
 * plain layout from isHuadongCloseClock. dismissAlarm sends AlarmService "playmusic" false and
 * clears the current clock record unless continueAlarm is set. The video source comes from the
 * launching intent: a MediaStore video id when "type" is 1, otherwise a "url" path.
 */
package pelmebex.so.com.android.clock;

import android.app.KeyguardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.clock.helper.AlarmService;
import pelmebex.so.com.android.clock.helper.ClockMatcher;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.view.drawunlock.DrawUnlockSreen;
import pelmebex.so.util.view.drawunlock.UnlockListener;

/**
 * 闹钟广放Dialog
 *
 */
public class DialogVideoClockActivity extends BaseActivity implements
		UnlockListener {
	SQLiteDatabase database = null;
	TextView infoText;
	Button continueButton;
	LinearLayout bottomLayout;
	PowerManager.WakeLock wakeLock = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	/**
	 * When true, dismissAlarm keeps the current clock record instead of clearing it.
	 */
	boolean continueAlarm = false;
	DrawUnlockSreen unlockView = null;
	int retryCount = 0;
	/**
	 * Makes the service call and the record clearing happen at most once; the wake lock release
	 * and finish still run on every call.
	 */
	boolean finishing = false;

	Handler handler = new DialogVideoClockHandler(this);

	final void dismissAlarm() {
		if (wakeLock != null)
			wakeLock.release();
		if (!finishing) {
			finishing = true;

			Intent music = new Intent("pelmebex.so.com.android.clock.helper.AlarmService");
			music.setClass(this, AlarmService.class);
			// Sets the same boolean extra the Bundle-based form sets, written into the intent
			// directly.
			music.putExtra("playmusic", false);
			startService(music);
			if (!continueAlarm) {
				// Hands this activity's database handle to ClockMatcher's static field before the
				// record is cleared.
				ClockMatcher.database = database;
				if (database != null)
					ClockDao.clearCurrent(database);
			}

		}
		finish();
	}

	/**
	 * In the plain layout, continue dismisses at once and keeps the record. In the unlock layout
	 * it only toggles continueAlarm and its drawable.
	 */
	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_continus) {
			if (!AppSettings.isHuadongCloseClock(this)) {
				continueAlarm = true;
				dismissAlarm();
				return;
			}
			if (continueAlarm) {
				continueAlarm = false;
				continueButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				continueAlarm = true;
				continueButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_close) {
			dismissAlarm();
		}
	}

	@Override
	public final boolean onUnlock() {
		dismissAlarm();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("DialogClockActivity", "onCreate");
		super.onCreate(savedInstanceState);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Failures are swallowed, which can leave wakeLock or keyguardLock null; later uses check
		// for null.
		try {
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("unLock");
			keyguardLock.disableKeyguard();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.SCREEN_DIM_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			wakeLock.acquire();

		} catch (Exception e) {
		}
		if (!AppSettings.isHuadongCloseClock(this)) {
			continueAlarm = false;
			setContentView(R.layout.clockviewdialogexactivity);
		} else {
			setContentView(R.layout.clockvideodialogactivity);
			unlockView = (DrawUnlockSreen) findViewById(R.id.drawUnlockSreen1);
			unlockView.setUnlockListener(this);
		}
		bottomLayout = (LinearLayout) findViewById(R.id.lay_bottom);
		infoText = (TextView) findViewById(R.id.txt_info);
		continueButton = (Button) findViewById(R.id.btn_continus);
		infoText.setText(AppSettings.getRemark(this));
		database = DbHelper.getDatabase(this);
		// Message 0 goes to DialogVideoClockHandler after 2000 ms.
		handler.sendEmptyMessageDelayed(0, 2000);

		// In unlock mode, continueAlarm starts from the delay setting.
		if (AppSettings.isHuadongCloseClock(this)) {
			continueAlarm = AppSettings.isDelay(this);
			if (continueAlarm)
				continueButton.setBackgroundResource(R.drawable.schecked);
			else
				continueButton.setBackgroundResource(R.drawable.scheckno);
		}

		final VideoView videoView = (VideoView) findViewById(R.id.videoView1);
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		// The media id is used only when type is 1 and an id was passed. For example, id 42
		// becomes EXTERNAL_CONTENT_URI with "42" appended. Otherwise a non-null "url" extra is
		// played as a path, and with neither nothing starts.
		if (getIntent().getIntExtra("type", 0) == 1
				&& getIntent().getIntExtra("id", -1) != -1) {
			Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ""
					+ getIntent().getIntExtra("id", -1));
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.start();
		} else if (getIntent().getStringExtra("url") != null) {
			videoView.setVideoPath(getIntent().getStringExtra("url"));
			videoView.requestFocus();
			videoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		// 闹钟窗口关闭时恢复锁屏, 不论是怎样关闭的
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false whatever super returned.
		super.onKeyDown(keyCode, event);
		return false;
	}
}
