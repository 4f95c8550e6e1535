/*
 * Handles taps on a sound row's play button: it flips that row's playing flag, copies it onto the
 * row's MusicItem, reports start or stop to the adapter's listener, and swaps the button icon. The
 * adapter's playingView holds the one button last touched, so the previous row's icon is reset to
 * play before the new button takes over.
 */
package pelmebex.so.com.android.clock.adapter;

import android.view.View;

import pelmebex.so.com.android.R;
import pelmebex.so.util.music.MusicItem;

final class SoundItemClickListener implements View.OnClickListener {
    private final int position;
    private final SoundItemHolder holder;
    final SoundSelectAdapter adapter;

    SoundItemClickListener(SoundSelectAdapter adapter, int position,
            SoundItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;

    }

    @Override
    public final void onClick(View v) {
        final MusicItem mi = (MusicItem) adapter.getItem(position);
        // Without an item or a listener nothing changes, so the row's flag and icon stay as they
        // were.
        if (mi != null && adapter.listener != null) {
            holder.playing = !holder.playing;
            if (adapter.playingView != null)
                adapter.playingView.setImageResource(R.drawable.play);
            adapter.playingView = holder.playButton;

            // Only one row plays: starting this one clears the others' flags
            if (holder.playing)
                for (int i = 0; i < adapter.getCount(); i++)
                    ((MusicItem) adapter.getItem(i)).playing = false;
            holder.music.playing = holder.playing;

            // 0 starts playback, 2 stops it
            if (holder.playing) {
                adapter.listener.onSoundSelected(0, mi);
                holder.playButton.setImageResource(R.drawable.stop);
            } else {
                adapter.listener.onSoundSelected(2, mi);
                holder.playButton.setImageResource(R.drawable.play);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
