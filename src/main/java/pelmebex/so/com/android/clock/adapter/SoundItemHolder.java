/*
 * Caches one sound row's views plus its playing flag and shown track, shared by the row's click
 * listeners.
 */
package pelmebex.so.com.android.clock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import pelmebex.so.util.music.MusicItem;

final class SoundItemHolder {
    TextView titleText, subtitleText;
    ImageView playButton, checkBox;
    boolean playing = false;
    MusicItem music = null;
}
