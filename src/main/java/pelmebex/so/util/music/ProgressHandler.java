/*
 * Drives the progress loop. On message 1 it broadcasts when a player exists and always reschedules
 * itself after 900 ms, so the loop keeps running after playback stops.
 */
package pelmebex.so.util.music;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final MusicService service;

	ProgressHandler(MusicService paramMusicService) {
		this.service = paramMusicService;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		if (paramMessage.what == 1) {
			if (this.service.mediaPlayer != null) {
				this.service.broadcastProgress();
			}
			this.service.progressHandler.sendEmptyMessageDelayed(1, 900L);
		}
	}

}
