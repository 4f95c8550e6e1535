/*
 * Lets the user pick one or more alarm sounds from device audio tracks, videos and system
 * ringtones, preview them, and return the picked titles to the caller. A tab index chooses which
 * loaders fill musicList, and reloadList re-marks entries already recorded in the static
 * selectedItems by matching id and category. Taps toggle preview playback, which goes through
 * MusicService for tracks, a Ringtone object for system ringtones, or DialogVideoClockActivity for
 * videos. PlayStateReceiver and SelectionHandler share this activity's fields (musicList, adapter,
 * playingId, playingClass, playing) and update the per-item playing flags from service broadcasts.
 */
package pelmebex.so.com.android.music;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.activitys.MyProductActivity;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.clock.DialogVideoClockActivity;
import pelmebex.so.com.android.clock.helper.AlarmService;
import pelmebex.so.com.android.clock.adapter.SoundSelectAdapter;
import pelmebex.so.com.android.clock.adapter.SoundSelectListener;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.music.MusicItem;
import pelmebex.so.util.music.MusicService;
import pelmebex.so.util.music.RingtoneLoader;

public class MusicSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SoundSelectListener {
	
	private static final String TAG = MusicSelectActivity.class.getName();

	/**
	 * Static, so the picks outlive tab switches and this activity instance; items are matched by
	 * the pair (id, category), never by object identity.
	 */
	public static ArrayList selectedItems = new ArrayList();

	MusicItem currentItem = null;
	SoundSelectAdapter adapter = null;
	/**
	 * Backing list handed to the single adapter; it is cleared and refilled in place so the
	 * adapter never needs replacing.
	 */
	ArrayList musicList = new ArrayList();

	Button allButton;
	Button musicButton;
	Button videoButton;
	Button ringtoneButton;
	private Button selectButton;
	private TextView titleView;
	private ListView listView;

	/**
	 * 类型
	 * 0-全部
	 * 1-视屏
	 * 2-音乐
	 * 3-默认铃声
	 */
	private int tabIndex=0;
	boolean playing = false;
	public Ringtone ringtone = null;// 默认的铃声
	Handler handler = new SelectionHandler(this);
	/**
	 * Id and category of the item the service last reported as started or stopped, written by
	 * PlayStateReceiver and read by SelectionHandler.
	 */
	int playingId = -1;
	int playingClass = -1;


	/**
	 * Only the button for index (0 all, 1 video, 2 music, 3 ringtone) gets the checked background;
	 * any other index changes no backgrounds but is still stored.
	 */
	private void updateTabSelection(int index) {
		tabIndex = index;
		if (index == 0) {
			allButton.setBackgroundResource(R.drawable.schecked);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
		} else if (index == 1) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.schecked);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
		} else if (index == 2) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.schecked);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
		} else if (index == 3) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.schecked);
		}
	}

	// 把当前列表的选择记入selectedItems; 其他分类里已选的保留, 全部分类时先清空以前的
	private void keepSelection() {
		// The all tab lists every category, so the whole old selection can be rebuilt from it; on
		// other tabs, picks in categories not shown must survive.
		if (tabIndex == 0)
			selectedItems.clear();
		for (int i = 0; i < musicList.size(); i++) {
			MusicItem item = (MusicItem) musicList.get(i);
			// Drops any earlier record of this item (same id and category), so a deselected item
			// disappears and a selected one is not stored twice. Counts down so removal does not
			// skip entries.
			for (int a = selectedItems.size() - 1; a >= 0; a--) {
				MusicItem old = (MusicItem) selectedItems.get(a);
				if (old.id == item.id && old.category == item.category)
					selectedItems.remove(a);
			}
			if (item.selected == 1)// 已选择的
				selectedItems.add(item);
		}
	}

	/**
	 * Builds the caller's result from the comma-joined titles, for example "Morning" and "Rain"
	 * give "Morning,Rain", cut to "Morning...". Result code 16 is set only when something is
	 * selected; otherwise the activity just finishes.
	 */
	private void confirmSelection() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		keepSelection();
		String name = null;
		for (int i = 0; i < selectedItems.size(); i++) {// 显示选中的多个闹铃名称
			
			MusicItem item = (MusicItem) selectedItems.get(i);
			if (name == null) {
				name = item.title;
			} else {
				name += "," + item.title;
			}
		}
		if (selectedItems.size() > 0) {
			// Longer names keep their first 7 characters plus an ellipsis.
			if (name.length() > 7) {
				name = name.substring(0, 7) + "...";
			}
			bundle.putString("name", name);
			intent.putExtras(bundle);
			this.setResult(16, intent);
		}
		finish();

	}

	/**
	 * Op 4 with flag 0 asks MusicService to stop; clearing playing first keeps onDestroy from
	 * sending a second stop.
	 */
	private void stopMusicService() {
		playing = false;
		Intent mintent = new Intent();
		mintent.setAction("pelmebex.so.util.music.MusicService");
		mintent.setClass(this, MusicService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		bundle.putInt("op", 4);// 停止
		mintent.putExtras(bundle);
		startService(mintent);
	}

	private void loadAudioTracks() {

		// Only rows flagged as music are queried; columns are read by position, so index 0 is the
		// title, 1 the duration, 2 the artist, 3 the id and 5 the file path.
		Cursor cursor = this.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.TITLE, Media.DURATION,// 时常
						Media.ARTIST, Media._ID,// artist
						Media.DISPLAY_NAME, Media.DATA }, "is_music != 0",
				null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MusicItem item = new MusicItem();
				item.id = cursor.getInt(3);
				item.duration = cursor.getInt(1);
				// Duration arrives in milliseconds. Clips of 10 seconds or less are skipped; for
				// example, 125000 ms becomes 125 s, shown as 2 and 5 through MoneyFormat.
				item.duration = item.duration / 1000;
				if (item.duration > 10) {
					int seconds = item.duration % 60;
					int minutes = item.duration / 60;
					item.info = cursor.getString(2);
					// An empty string replaces an artist that is missing or given as "<unknown>",
					// so it adds nothing to the info line.
					if (item.info == null || item.info.equals("<unknown>")) {
						item.info = "";
					}
					item.info = "歌曲    " + item.info
							+ " " + MoneyFormat.format(minutes) + ":"
							+ MoneyFormat.format(seconds);
					item.title = cursor.getString(0);
					item.path = cursor.getString(5);
					// Category 0 marks audio tracks; it is the class sent to MusicService and
					// AlarmService and half of the selection key.
					item.category = 0;
					item.playType = 0;
					musicList.add(item);
				}
			}
			cursor.close();
		}
	}

	private void loadVideos() {

		// Same column order and 10-second filter as loadAudioTracks, but for every video row.
		Cursor cursor = this.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { Video.Media.TITLE, Video.Media.DURATION,// 时常
						Video.Media.ARTIST, Video.Media._ID,// artist
						Video.Media.DISPLAY_NAME, Video.Media.DATA }, null,
				null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MusicItem item = new MusicItem();
				item.id = cursor.getInt(3);
				item.duration = cursor.getInt(1);
				item.duration = item.duration / 1000;
				if (item.duration > 10) {
					int seconds = item.duration % 60;
					int minutes = item.duration / 60;
					item.info = cursor.getString(2);
					if (item.info == null || item.info.equals("<unknown>")) {
						item.info = "";
					}
					item.info = "视频    " + item.info
							+ " " + MoneyFormat.format(minutes) + ":"
							+ MoneyFormat.format(seconds);
					item.title = cursor.getString(0);
					item.path = cursor.getString(5);
					// Category 5 makes onSoundSelected open the video dialog instead of playing
					// inline.
					item.category = 5;
					item.playType = 5;
					musicList.add(item);
				}
			}
			cursor.close();
		}
	}

	// 加载系统默认铃声
	private void loadRingtones() {

		List list = RingtoneLoader.getInstance(this).getRingtones();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MusicItem item = new MusicItem();
				item.title = ((Ringtone) list.get(i)).getTitle(this);
				item.category = -1;
				item.playType = -1;
				// Ringtone ids are their positions in the loader's list, so they match stored
				// selections only while that list keeps the same order.
				item.id = i;
				item.info = "系统铃声";
				item.ringtone = ((Ringtone) list.get(i));
				musicList.add(item);
			}
		}
	}

	/**
	 * Refills musicList for the current tab, then sets selected to 1 on items found in
	 * selectedItems; items not found keep the loader's default.
	 */
	private void reloadList() {

		if (musicList != null && musicList.size() > 0) {
			musicList.clear();
		}
		
		/**
		 * tabIndex
		 * 0-全部
		 * 1-视屏
		 * 2-音乐
		 * 3-默认铃声
		 */
		if (tabIndex == 0) {
			loadAudioTracks();
			loadVideos();
			loadRingtones();
		} else if (tabIndex == 1) {
			loadVideos();
		} else if (tabIndex == 2) {
			loadAudioTracks();
		} else if (tabIndex == 3) {
			loadRingtones();
		}

		if (musicList != null && musicList.size() > 0) {
			
			if (selectedItems.size() > 0) {
				for (int i = 0; i < musicList.size(); i++) {
					MusicItem item = (MusicItem) musicList.get(i);
					for (int a = 0; a < selectedItems.size(); a++) {
						if ((item.id == ((MusicItem) selectedItems.get(a)).id)
								&& (item.category == ((MusicItem) selectedItems.get(a)).category)) {
							item.selected = 1;
							break;
						}
					}
				}
			}
			Log.i(TAG, "aload ad is ok ");
		} else {
			Log.e(TAG, "list is null");
		}
		
		// The adapter is created on the first call only; later calls rely on musicList being the
		// same object.
		if(adapter==null) {
			adapter = new SoundSelectAdapter(this, musicList, this);
			listView.setAdapter(adapter);
		}
		
		adapter.notifyDataSetChanged();

	}

	@Override
	public final void onSoundSelected(int action, MusicItem item) {
		if (item != null) {
			if (item.category == 5) {
				Intent videoIntent = new Intent();
				videoIntent.setClass(this, DialogVideoClockActivity.class);
				videoIntent.putExtra("type", 1);
				videoIntent.putExtra("id", item.id);
				this.startActivityForResult(videoIntent, 22);
			} else {
				// Any playing system ringtone is stopped before another action runs, so at most
				// one Ringtone plays at a time.
				if (ringtone != null) {
					ringtone.stop();
					ringtone = null;
				}
				if (action == 1) {
					item.selected = 1;// 标记选中铃声
				} else if (action == 0) {
					if (item.category == -1) {
						if (item.ringtone != null) {
							ringtone = item.ringtone;
							if (!ringtone.isPlaying()) {
								ringtone.play();
							}
						}
					} else {
						// Tracks are previewed through MusicService with op 1 plus the item's
						// category and id.
						Intent mintent = new Intent();
						mintent.setAction("pelmebex.so.util.music.MusicService");
						mintent.setClass(this, MusicService.class);
						Bundle bundle = new Bundle();
						bundle.putInt("flag", 0);
						bundle.putInt("class", item.category);
						bundle.putInt("op", 1);// 播放
						bundle.putInt("id", item.id);
						mintent.putExtras(bundle);
						startService(mintent);
					}
					playing = true;
				} else {
					// System ringtones were already stopped above, so only service playback needs
					// a stop request.
					if (item.category != -1) {
						stopMusicService();
						playing = false;
					}
				}
			}
		}
	}

	public void btnClicked(View v) {
		// Runs before any branch, so a tab change, confirm or preview sees the current page's
		// picks in selectedItems.
		keepSelection();// 换分类前记下这一页的选择
		switch (v.getId()) {
		case R.id.btn_cancel:
			confirmSelection();
			break;
		case R.id.rd_all:
			tabIndex = 0;
			updateTabSelection(tabIndex);
			reloadList();
			break;
		case R.id.btn_ok:// 在线下载
			Intent _in = new Intent(MusicSelectActivity.this, MyProductActivity.class);
			startActivity(_in);
			break;
		case R.id.rd_music:
			tabIndex = 2;
			updateTabSelection(tabIndex);
			reloadList();
			break;
		case R.id.rd_video:
			tabIndex = 1;
			updateTabSelection(tabIndex);
			reloadList();
			break;
		case R.id.rd_ringtone:
			tabIndex = 3;
			updateTabSelection(tabIndex);
			reloadList();
			break;
		// Sends AlarmService the first selected item in the current list only; if none is marked,
		// a toast asks the user to choose first.
		case R.id.btn_view:// 闹铃响铃预览
			boolean found = false;
			if (musicList != null && musicList.size() > 0) {
				for (int i = 0; i < musicList.size(); i++) {
					if (((MusicItem) musicList.get(i)).selected == 1) {
						
						Intent _intent = new Intent(
								"pelmebex.so.com.android.clock.helper.AlarmService");
						_intent.setClass(this, AlarmService.class);
						Bundle _b = new Bundle();
						_b.putBoolean("playmusic", true);
						_b.putInt("id", ((MusicItem) musicList.get(i)).id);
						_b.putInt("class", ((MusicItem) musicList.get(i)).category);
						_intent.putExtras(_b);
						startService(_intent);
						
						AppSettings.onEvent(this, "闹钟响铃预览");
						found = true;
						break;
					}
				}
			}
			if (!found) {
				Toast.makeText(this, "请先选择铃声!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_select:
			confirmSelection();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the video dialog returns, message 2 clears every playing flag in the list.
		if (requestCode == 22) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.musicselectactivity);

		listView = (ListView) this.findViewById(R.id.com_listview);
    	listView.setOnItemClickListener(this);
    	
    	titleView = (TextView) this.findViewById(R.id.title);
    	titleView.setText("铃声选择");
    	
    	selectButton = (Button)this.findViewById(R.id.btn_select);
    	selectButton.setText("确定");
    	
    	Button ok = (Button)this.findViewById(R.id.btn_ok);
    	// The online download button shows only when AppSettings.getMode returns more than 1.
    	if (AppSettings.getMode(this) > 1) {
    		ok.setText("在线下载");
    	}else{
    		ok.setVisibility(View.GONE);
    	}

		allButton = (Button) findViewById(R.id.rd_all);
		musicButton = (Button) findViewById(R.id.rd_music);
		videoButton = (Button) findViewById(R.id.rd_video);
		ringtoneButton = (Button) findViewById(R.id.rd_ringtone);

		// tabIndex starts at 0, so the first load fills the all tab with every category.
		reloadList();
		updateTabSelection(0);

		// PlayStateReceiver keeps the list's playing marks in step with MusicService; it is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("pelmebex.so.util.music.play");// 播放
		filter.addAction("pelmebex.so.util.music.stop");// 停止
		filter.addAction("pelmebex.so.util.music.currentTime");// 当前播放时间
		registerReceiver(receiver, filter);

		Toast.makeText(
				this,
				"可以选择多首铃声,音乐，视频，选择多首铃声的情况下，每次响铃播放一首，循环播放，让你的铃声不单调",
				Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Releases the preview ringtone and, if the service was playing, stops it, so nothing
    	// keeps sounding after the screen closes.
    	if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
		
		unregisterReceiver(receiver);

		if (playing) {
			stopMusicService();
		}
    }

	protected BroadcastReceiver receiver = new PlayStateReceiver(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back and Home both confirm the selection and finish, and report the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			super.onKeyDown(keyCode, event);
			confirmSelection();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		final MusicItem _item = (MusicItem) parent.getAdapter().getItem(position);
		if (_item != null) {
			// A tap toggles preview: turning it on clears the flag on every other list entry and
			// plays (action 0); turning it off stops (action 2).
			_item.playing = !_item.playing;

			if (_item.playing) {
				for (int i = 0; i < musicList.size(); i++) {
					if (i != position) {
						MusicItem itemx = (MusicItem) musicList.get(i);
						itemx.playing = false;
					}
				}
				onSoundSelected(0, _item);
			} else {
				onSoundSelected(2, _item);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
