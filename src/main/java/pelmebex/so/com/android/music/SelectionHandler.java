/*
 * Applies playback state to MusicSelectActivity's list on the handler's thread. Message 1 sets
 * playing only on the item whose id and category equal the activity's playingId and playingClass
 * and clears it on all others. Message 2 clears every item. Both refresh the adapter, and both do
 * nothing when the list is empty.
 */
package pelmebex.so.com.android.music;

import android.os.Handler;
import android.os.Message;

import pelmebex.so.util.music.MusicItem;

	final class SelectionHandler extends Handler {
	
	final MusicSelectActivity activity;

	SelectionHandler(MusicSelectActivity musicSelectActivity) {
		super();
		
		this.activity = musicSelectActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {//标记正在播放的项
			if (activity.musicList != null && activity.musicList.size() != 0) {
				for (int i = 0; i < activity.musicList.size(); i++) {
					// A match needs both id and category, because an audio track and a video can
					// share the same id.
					if (((MusicItem) activity.musicList.get(i)).id == activity.playingId
							&& ((MusicItem) activity.musicList.get(i)).category == activity.playingClass) {
						((MusicItem) activity.musicList.get(i)).playing = true;
					} else {
						((MusicItem) activity.musicList.get(i)).playing = false;
					}
				}
				activity.adapter.notifyDataSetChanged();
			}
		}else if (msg.what == 2) {//清除播放标记
			if (activity.musicList != null && activity.musicList.size() != 0) {
				for (int i = 0; i < activity.musicList.size(); i++) {
					((MusicItem) activity.musicList.get(i)).playing = false;
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
