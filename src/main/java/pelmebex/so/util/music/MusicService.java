/*
 * A background service plays audio chosen by start intents: a media-store track, a raw resource,
 * an external-storage mp3 or a ringtone. When that fails it falls back to a rotating loaded
 * ringtone, and then to the system default. onStart reads the flag and op extras, sets stream
 * volumes, then dispatches to play, pause, resume, stop, next, previous or playlist loading.
 * Playback state lives in static fields shared with the listener, handler and receiver classes.
 * Every change is announced through play, stop and currentTime broadcasts, and a handler
 * broadcasts progress about once a second.
 */
package pelmebex.so.util.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.storage.FileStorage;

public class MusicService extends Service {
	public static String TAG = MusicService.class.getName();

	/**
	 * Holds the MusicItem entries used in mode 1. Op 16 replaces the whole list, and next and
	 * previous walk it, wrapping at both ends.
	 */
	public static ArrayList playlist = new ArrayList();

	/**
	 * Index of the current playlist item, -1 when none is selected; every broadcast sends it as
	 * position.
	 */
	private static int currentIndex = -1;
	static int currentId = -1;
	/**
	 * Taken from the flag extra of the last start intent; a value of 1 selects playlist behaviour.
	 */
	static int mode = 0;

	/**
	 * Source type from the class extra: 0 media store, 4 raw resource, 6 external mp3. A value of
	 * 2 plays nothing and falls back, and any other value plays a ringtone.
	 */
	private static int musicClass = -1;
	/**
	 * Static so CompletionListener can clear it; stopPlayer and completion set it false,
	 * resumePlayer sets it true.
	 */
	static boolean playing = false;
	/**
	 * The last ringtone started, kept so stopAll can stop it.
	 */
	public static Ringtone currentRingtone = null;

	MediaPlayer mediaPlayer = null;

	/**
	 * Registered in onCreate for the phone state broadcast, to pause or resume around calls, and
	 * unregistered in onDestroy.
	 */
	protected BroadcastReceiver answerReceiver = new PhoneStateReceiver(this);
	MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);

	/**
	 * Counts playAsset attempts; onStart resets it to zero for each command.
	 */
	private int retryCount = 0;

	/**
	 * Message 1 drives the progress broadcasts; each start method removes pending ones and then
	 * schedules a fresh one a second later.
	 */
	Handler progressHandler = new ProgressHandler(this);

	/**
	 * In mode 1 with a non-empty playlist, finds the item with this id. If it is already the
	 * current item and its player still exists, the player is resumed instead of restarted;
	 * otherwise currentIndex moves to it. For an id not in the list, or in other modes,
	 * currentIndex is left unchanged and the id plays directly.
	 */
	private void playItemById(int id) {
		int index = -1;
		if ((mode == 1) && (playlist.size() > 0)) {
			for (int i = 0; i < playlist.size(); i++) {
				if (((MusicItem) playlist.get(i)).id == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				if (currentIndex == index && this.mediaPlayer != null) {
					resumePlayer();
					return;
				}
				currentIndex = index;
			}
		}
		playByClass(id);
	}

	/**
	 * Plays the audio file at the given path.
	 * 
	 * @param id
	 * @param filename
	 */
	private boolean playFile(int id, String filename) {
		try {
			// The previous player is released first, so only one MediaPlayer exists; a failure at
			// any step releases the new one and returns false.
			stopPlayer();
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setOnCompletionListener(this.completionListener);
			this.mediaPlayer.setDataSource(filename);
			this.mediaPlayer.prepare();
			this.mediaPlayer.start();
			currentId = id;
			broadcastPlay();
			broadcastProgress();
			// Removing queued message 1 before posting keeps a single progress loop running.
			this.progressHandler.removeMessages(1);
			this.progressHandler.sendEmptyMessageDelayed(1, 1000L);
			Log.i("playMusicEx", "id:" + id + " fileName:" + filename);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayer();
		}
		return false;
	}

	/**
	 * A negative id goes straight to the fallback ringtone. Otherwise the player for musicClass is
	 * tried, and a false result or an exception also falls back to playDefault. Example: class 6
	 * with id 7 plays the hour mp3 named by MoneyFormat.format(7) only if that file exists.
	 */
	final void playByClass(int id) {
		boolean rs = false;
		if (id < 0)
			playDefault();
		else {
			try {
				switch (musicClass) {
				case 0:
					rs = playUri(id);
					break;
				case 2:
					break;
				case 4:
					rs = playAsset(id);
					break;
				case 6:
					// Needs both external storage and the file; otherwise rs stays false and
					// playDefault runs.
					if (FileStorage.isExternalStorageAvailable())
						if (FileStorage.exists(Environment
								.getExternalStorageDirectory().getPath()
								+ "/" + FileStorage.folderName
								+ "/music/hour/" + MoneyFormat.format(id) + ".mp3"))
							rs = playFile(id, Environment
									.getExternalStorageDirectory().getPath()
									+ "/" + FileStorage.folderName
									+ "/music/hour/" + MoneyFormat.format(id)
									+ ".mp3");
					break;
				// Class -1, the initial value, and any unknown class use the loaded ringtone list.
				case -1:
				default:
					rs = playRingtone(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				stopPlayer();
			}
			if (!rs)
				playDefault();
		}
	}

	private boolean playUri(int id) {
		try {
			// Treats the id as a row id in the external audio media store.
			Uri uri = Uri.withAppendedPath(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
			stopPlayer();
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setOnCompletionListener(this.completionListener);
			this.mediaPlayer.setDataSource(this, uri);
			this.mediaPlayer.prepare();
			this.mediaPlayer.start();
			currentId = id;
			broadcastPlay();
			broadcastProgress();
			this.progressHandler.removeMessages(1);
			this.progressHandler.sendEmptyMessageDelayed(1, 1000L);
			Log.i("playMusicEx", "id:" + id);
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends the stop action with the current position, id, mode and class; receivers tell events
	 * apart only by action.
	 */
	final void broadcastStop() {
		Intent intent = new Intent();
		intent.setAction("pelmebex.so.util.music.stop");
		intent.putExtra("position", currentIndex);
		intent.putExtra("id", currentId);
		intent.putExtra("flag", mode);
		intent.putExtra("class", musicClass);
		sendBroadcast(intent);
	}

	/**
	 * Plays a bundled raw resource; gives up after 5 attempts per start command.
	 */
	private boolean playAsset(int id) {
		try {
			// The id is a raw resource id. After the fifth call since the last start command, it
			// returns true without playing, so playByClass does not fall back either.
			this.retryCount += 1;
			if (this.retryCount > 5) {
				return true;
			}
			stopPlayer();

			// When create fails it returns null, the next call throws, and the method returns
			// false.
			this.mediaPlayer = MediaPlayer.create(this, id);
			this.mediaPlayer.setOnCompletionListener(this.completionListener);
			this.mediaPlayer.start();

			currentId = id;

			broadcastPlay();
			broadcastProgress();
			this.progressHandler.removeMessages(1);
			this.progressHandler.sendEmptyMessageDelayed(1, 1000L);
			Log.i("palyAssetsMusic", "id:" + id);
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Announces playback start with the same extras as broadcastStop.
	 */
	private void broadcastPlay() {
		Intent intent = new Intent();
		intent.setAction("pelmebex.so.util.music.play");
		intent.putExtra("position", currentIndex);
		intent.putExtra("id", currentId);
		intent.putExtra("flag", mode);
		intent.putExtra("class", musicClass);
		sendBroadcast(intent);
	}

	/**
	 * 铃声: plays the ringtone at the given index, or the default one if it
	 * is not found.
	 * 
	 * @param index
	 */
	private boolean playRingtone(int index) {
		Log.i(TAG, "playRingtone RingtoneName:" + index);

		boolean found = false;
		List rs = RingtoneLoader.getInstance(this).getRingtones();
		if (rs != null) {
			if (rs.size() > 0) {
				// An out-of-range index counts as not found; a ringtone that is already playing is
				// left alone and not made current, else the last one started stops first.
				if ((index >= 0) && (index < rs.size())) {
					Ringtone ringtone = (Ringtone) rs.get(index);
					if (ringtone != null) {
						found = true;
						if (!ringtone.isPlaying()) {
							makeCurrent(ringtone);
							ringtone.play();
						}
					}
				}
			}
		}
		if (!found) {
			playDefault();
		}
		// Always reports success, so playByClass never adds a second fallback; the not-found case
		// has already played one.
		return true;
	}

	/**
	 * Stops, resets and releases the player, then broadcasts stop; with no player, only playing is
	 * cleared. Ringtones are left alone; stopAll handles those.
	 */
	final void stopPlayer() {
		if (this.mediaPlayer != null) {
			try {
				if (this.mediaPlayer.isPlaying())
					this.mediaPlayer.stop();
				this.mediaPlayer.reset();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
				broadcastStop();
			} catch (Exception e) {
			}
		}
		playing = false;
	}

	/**
	 * Advances currentIndex with wrap-around: with three items, index 2 becomes 0, and -1 becomes
	 * 0. Does nothing on an empty playlist.
	 */
	final void playNext() {
		if (playlist.size() > 0) {
			broadcastStop();
			this.currentIndex += 1;
			if (this.currentIndex >= playlist.size())
				this.currentIndex = 0;
			playByClass(((MusicItem) playlist.get(this.currentIndex)).id);
		}
	}

	/**
	 * Pauses when either the flag or the player reports playing, then broadcasts stop; an
	 * exception tears the player down.
	 */
	final void pausePlayer() {
		if (this.mediaPlayer != null) {
			try {
				if ((playing) || (this.mediaPlayer.isPlaying()))
					this.mediaPlayer.pause();
				playing = false;
				broadcastStop();
			} catch (Exception e) {
				stopPlayer();
			}
		}
	}

	/**
	 * Starts only when both the flag and the player report not playing, so a repeated resume does
	 * not broadcast play again.
	 */
	final void resumePlayer() {
		if (this.mediaPlayer != null) {
			try {
				if ((!playing) && (!this.mediaPlayer.isPlaying())) {
					this.mediaPlayer.start();
					playing = true;
					broadcastPlay();
				} else {
					playing = true;
				}
			} catch (Exception e) {
				stopPlayer();
			}
		}
	}

	/**
	 * Stops the current ringtone as well as the media player.
	 */
	private void stopAll() {
		if (currentRingtone != null) {
			currentRingtone.stop();
			currentRingtone = null;
		}
		stopPlayer();
	}

	/**
	 * currentTime and allTime come from the player in milliseconds; nothing is sent when no player
	 * exists.
	 */
	final void broadcastProgress() {
		if (this.mediaPlayer != null) {
			int position = this.mediaPlayer.getCurrentPosition();

			Intent intent = new Intent();
			intent.setAction("pelmebex.so.util.music.currentTime");
			intent.putExtra("currentTime", position);
			intent.putExtra("allTime", this.mediaPlayer.getDuration());
			intent.putExtra("position", currentIndex);
			intent.putExtra("id", currentId);
			intent.putExtra("flag", mode);
			intent.putExtra("class", musicClass);
			sendBroadcast(intent);
		}
	}

	/**
	 * Each call picks the next loaded ringtone by reading and advancing the index saved under
	 * oldConfigIsClear in the config preferences. Example: with 3 ringtones and a stored 2, the
	 * index becomes 3, wraps to 0, and 0 is stored. The first call ever plays index 1, or 0 when
	 * only one ringtone exists.
	 */
	private void playDefault() {
		Log.i(TAG, "playDefault ");
		List rs = RingtoneLoader.getInstance(this).getRingtones();
		if ((rs != null) && (rs.size() > 0)) {
			int index = 0;

			// Cycles through the loaded ringtones on each call
			SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
			if (sp != null) {
				index = sp.getInt("oldConfigIsClear", 0) + 1;
				if ((index >= rs.size()) || (index < 0))
					index = 0;
				SharedPreferences.Editor localEditor = sp.edit();
				localEditor.putInt("oldConfigIsClear", index);
				localEditor.commit();
			}
			Log.i(TAG, "index " + index + " size:" + rs.size());

			Ringtone ringtone = (Ringtone) rs.get(index);
			if (ringtone != null) {
				makeCurrent(ringtone);
				if (!ringtone.isPlaying())
					ringtone.play();
			} else
				playSystemDefault();
		} else
			playSystemDefault();
	}

	private void playSystemDefault() {
		Log.i(TAG, "playDefaultEx ");
		// The default alarm sound is the last fallback.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (uri != null) {
			Ringtone r = RingtoneManager.getRingtone(this, uri);
			if (r != null) {
				makeCurrent(r);
				if (!r.isPlaying())
					r.play();
			}
		}
	}

	// 新的铃声成为当前铃声, 上一个还在响的先停下
	private void makeCurrent(Ringtone ringtone) {
		if (currentRingtone != null && currentRingtone != ringtone)
			currentRingtone.stop();
		currentRingtone = ringtone;
	}

	@Override
	public IBinder onBind(Intent t) {
		// Each bind gets a new binder that holds this service.
		return new MusicBinder(this, this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// With no player yet, this only clears the static playing flag, which can keep its value
		// from an earlier service instance.
		stopPlayer();

		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(this.answerReceiver, filter);

		playing = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.answerReceiver);
		stopPlayer();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Intents without extras are ignored. Each command first applies the stored volume and
		// then dispatches on flag and op.
		if (intent != null) {
			Bundle bd = intent.getExtras();
			if (bd != null) {
				mode = bd.getInt("flag");
				try {
					AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					int max;
					int volume;
					int ringVolume;
					if (am != null) {
						// A stored volume of 0 means the music stream maximum. The ring, alarm and
						// system streams get the same fraction of their own maximum. Example:
						// music max 15, volume 10 and ring max 7 give a ring volume of 7*10/15 = 4
						// after integer division.
						int savedVolume = AppSettings.getVolume(this);
						max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						volume = savedVolume == 0 ? max : savedVolume;
						am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
						// Scale the other streams to the same fraction of their maximum
						ringVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING) * volume / max;

						am.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);

						int alarmVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM) * volume
								/ max;
						am.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0);

						int systemVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * volume
								/ max;
						am.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);
					}
				} catch (Exception localException) {
				}
				// Resetting per command gives playAsset five fresh attempts.
				this.retryCount = 0;
				int id;
				// Mode 1 adds playlist ops, and op 0 or less stops everything. Op 1 plays an id
				// with a class, 2 resumes, 3 pauses, 4 stops, 5 goes back, 6 goes forward and 16
				// loads a playlist.
				switch (mode) {
				case 1:
					int op = bd.getInt("op");
					if (op <= 0) {
						stopAll();
					} else
						switch (op) {
						case 1:
							id = bd.getInt("id", 0);
							musicClass = bd.getInt("class");
							Log.i(TAG, "id:" + id + " mclass:" + musicClass);
							// A negative id plays the rotating default ringtone; 0 is a valid ringtone index.
							if (id >= 0)
								playItemById(id);
							else
								playDefault();
							break;
						case 3:
							pausePlayer();
							break;
						case 2:
							resumePlayer();
							break;
						case 4:
							stopAll();
							break;
						case 6:
							playNext();
							break;
						case 5:
							// Previous wraps the other way: from index 0, or -1, to the last item.
							if (playlist.size() > 0) {
								broadcastStop();
								this.currentIndex -= 1;
								if (this.currentIndex < 0) {
									this.currentIndex = (playlist.size() - 1);
								}
								playByClass(((MusicItem) playlist
										.get(this.currentIndex)).id);
							}
							break;
						case 16:
							// The list is cleared even when no new ids are supplied, and the class
							// is updated either way.
							playlist.clear();
							int[] ids = bd.getIntArray("list");
							if (ids != null) {
								if (playing) {
									stopAll();
								}
								this.currentIndex = -1;
								this.currentId = -1;
								// Each id becomes a MusicItem in the same order; duplicates are
								// kept.
								for (int x = 0; x < ids.length; x++) {
									MusicItem item = new MusicItem();
									item.id = ids[x];
									playlist.add(item);
								}
							}
							musicClass = bd.getInt("class");
						}
					break;

				default:
					// Other modes ignore the playlist and play ids directly.
					int op1 = bd.getInt("op");
					if (op1 <= 0) {
						stopAll();
					} else
						switch (op1) {
						case 1:
							id = bd.getInt("id", 0);
							musicClass = bd.getInt("class");
							Log.i(TAG, "id:" + id + " mclass:" + musicClass);
							if (id >= 0)
								playByClass(id);
							else
								playDefault();
							break;
						case 3:
							pausePlayer();
							break;
						case 2:
							resumePlayer();
							break;
						case 4:
							stopAll();
						}
				}
			}
		}
	}
}
