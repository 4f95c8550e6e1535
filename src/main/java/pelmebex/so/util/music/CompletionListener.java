/*
 * Handles a finished track: it clears the shared playing flag, then advances to the next item in
 * mode 1 when the playlist holds more than one. Otherwise it replays the current id; a failure
 * stops the player.
 */
package pelmebex.so.util.music;

import android.media.MediaPlayer;
import android.widget.Toast;

// 当某一项单曲播完后
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicService service;

	CompletionListener(final MusicService paramMusicService) {
		this.service = paramMusicService;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		Toast.makeText(service, "complete", Toast.LENGTH_LONG).show();
		MusicService.playing = false;
		if (paramMediaPlayer == null) {
			service.broadcastStop();
		} else {
			try {
				if ((MusicService.playlist.size() > 1)
						&& (MusicService.mode == 1)) {
					service.playNext();
				} else {
					service.playByClass(MusicService.currentId);
				}
			} catch (Exception e) {
				service.stopPlayer();
			}
		}
	}

}
