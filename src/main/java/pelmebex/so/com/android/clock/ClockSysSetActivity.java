/*
 * Settings screen for global alarm options. Each toggle button flips one boolean in AppSettings
 * and swaps its background between the checked and unchecked drawables. onCreate paints the same
 * drawables from the stored values, so the screen starts out matching the saved settings. The two
 * notification toggles also clear the current clock record through ClockDao and reschedule through
 * AlermReceiver. The music choice goes to MusicSelectActivity with request code 16 and travels
 * through its static selectedItems list. onCreate preloads that list from rows stored under clock
 * id -3, and onActivityResult rewrites those rows from it.
 */
package pelmebex.so.com.android.clock;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.music.MusicSelectActivity;
import pelmebex.so.com.android.records.ClockMusic;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.music.MusicItem;

/**
 * 全局小闹钟设置
 *
 */
public class ClockSysSetActivity extends BaseActivity {

	SeekBar volumeSeekBar = null;
	Button notifyButton;
	Button vibrateButton;
	Button delayButton;
	Button hourButton;
	Button closeClockButton;
	Button notifyNoClearButton;
	private SQLiteDatabase database = null;
	/**
	 * Attached to volumeSeekBar in onCreate.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(
			this);

	/**
	 * One handler for every button, chosen by the clicked view's id. Each toggle reads the current
	 * value, stores the opposite and sets the matching drawable, so the saved setting and the
	 * button image stay in step.
	 */
	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_notify) {
			if (AppSettings.isNotify(this)) {
				AppSettings.setNotify(this, false);
				notifyButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				AppSettings.setNotify(this, true);
				notifyButton.setBackgroundResource(R.drawable.schecked);
				// Only turning notification on clears the current clock and reschedules; turning
				// it off leaves scheduled alarms as they are.
				ClockDao.clearCurrent(database);
				AlermReceiver.scheduleAlarms(this);
			}
		} else if (view.getId() == R.id.btn_virbate) {
			if (AppSettings.isVibrate(this)) {
				AppSettings.setVibrate(this, false);
				vibrateButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				AppSettings.setVibrate(this, true);
				vibrateButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_delay) {
			if (AppSettings.isDelay(this)) {
				AppSettings.setDelay(this, false);
				delayButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				AppSettings.setDelay(this, true);
				delayButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_closeClcok) {
			if (AppSettings.isHuadongCloseClock(this)) {
				AppSettings.setHuadongCloseClock(this, false);
				closeClockButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				AppSettings.setHuadongCloseClock(this, true);
				closeClockButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_musicset) {
			// Request code 16 is the value onActivityResult matches on.
			startActivityForResult(new Intent(this, MusicSelectActivity.class),
					16);
		} else if (view.getId() == R.id.btn_hour) {
			if (AppSettings.isHourDialog(this)) {
				AppSettings.setHourDialog(this, false);
				hourButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				AppSettings.setHourDialog(this, true);
				hourButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_notifynoclear) {
			if (AppSettings.isNotifyNoClear(this)) {
				AppSettings.setNotifyNoClear(this, false);
				notifyNoClearButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				AppSettings.setNotifyNoClear(this, true);
				notifyNoClearButton.setBackgroundResource(R.drawable.schecked);
			}
			// Unlike the notify toggle, this runs in both directions, so alarms are rebuilt
			// whether the setting was turned on or off.
			ClockDao.clearCurrent(database);
			AlermReceiver.scheduleAlarms(this);
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for request code 16 whatever resultCode is. Even a cancelled picker deletes the
		// stored -3 rows and rewrites them from the current contents of selectedItems.
		if (requestCode == 16) {
			// clear
			ClockDbUtil.deleteWhere(database, " mClockId=-3");
			// save
			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {
				// Each selected item becomes one row in list order. For example, the third item
				// gets sort 2, its musicId from the item id and its type from the item category.
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					ClockMusic music = new ClockMusic();
					music.clockId = -3;
					music.musicId = ((MusicItem) MusicSelectActivity.selectedItems
							.get(i)).id;
					music.sort = i;
					music.type = ((MusicItem) MusicSelectActivity.selectedItems
							.get(i)).category;
					// queryMaxId is called again before each save, so every row's id is computed
					// after the previous row was written.
					music.id = ClockDbUtil.queryMaxId(database);
					ClockDbUtil.save(music, database);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocksysset);
		notifyNoClearButton = (Button) findViewById(R.id.btn_notifynoclear);
		notifyButton = (Button) findViewById(R.id.btn_notify);
		vibrateButton = (Button) findViewById(R.id.btn_virbate);
		delayButton = (Button) findViewById(R.id.btn_delay);
		hourButton = (Button) findViewById(R.id.btn_hour);
		closeClockButton = (Button) findViewById(R.id.btn_closeClcok);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar_volume);
		volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
		// A stored volume of 0 is treated as unset and replaced by the stream maximum. For
		// example, 0 with a max of 15 gives progress 15. If no AudioManager is returned, the seek
		// bar keeps its default max and the stored value is used as is.
		int progress = AppSettings.getVolume(this);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager != null) {
			int max = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setMax(max);
			if (progress == 0)
				progress = max;
		}
		// setMax runs before this so the progress lands inside the stream's range.
		volumeSeekBar.setProgress(progress);

		// Each setting below is shown with the same checked or unchecked drawable that btnClicked
		// uses.
		if (AppSettings.isNotify(this))
			notifyButton.setBackgroundResource(R.drawable.schecked);
		else
			notifyButton.setBackgroundResource(R.drawable.scheckno);

		if (AppSettings.isDelay(this))
			delayButton.setBackgroundResource(R.drawable.schecked);
		else
			delayButton.setBackgroundResource(R.drawable.scheckno);
		if (AppSettings.isVibrate(this))
			vibrateButton.setBackgroundResource(R.drawable.schecked);
		else
			vibrateButton.setBackgroundResource(R.drawable.scheckno);

		if (AppSettings.isHuadongCloseClock(this))
			closeClockButton.setBackgroundResource(R.drawable.schecked);
		else
			closeClockButton.setBackgroundResource(R.drawable.scheckno);
		if (AppSettings.isHourDialog(this))
			hourButton.setBackgroundResource(R.drawable.schecked);
		else
			hourButton.setBackgroundResource(R.drawable.scheckno);
		
		if (AppSettings.isNotifyNoClear(this))
			notifyNoClearButton.setBackgroundResource(R.drawable.schecked);
		else
			notifyNoClearButton.setBackgroundResource(R.drawable.scheckno);
		// 已选音乐
		MusicSelectActivity.selectedItems.clear();
		// Obtained here; later clicks and onActivityResult use this handle.
		database = DbHelper.getDatabase(this);
		// Clock id -3 holds the global music rows, the same id onActivityResult writes. Loading
		// them fills the static list so it matches the database before the picker opens.
		ArrayList<ClockMusic> items = ClockDbUtil.queryByClockId(-3, database);
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				MusicItem item = new MusicItem();
				item.id = items.get(i).musicId;
				item.category = items.get(i).type;
				MusicSelectActivity.selectedItems.add(item);
			}
		} else
			return;
	}
}
