/*
 * Toggles a sound row's selection when its check box is tapped, writing the state straight into
 * the adapter's MusicItem so it outlives the row view.
 */
package pelmebex.so.com.android.clock.adapter;

import android.view.View;

import pelmebex.so.com.android.R;
import pelmebex.so.util.music.MusicItem;

final class SoundStatusClickListener implements View.OnClickListener {
    private final int position;
    private final SoundItemHolder holder;
    final SoundSelectAdapter adapter;

    SoundStatusClickListener(SoundSelectAdapter adapter, int position,
            SoundItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;

    }

    @Override
    public final void onClick(View v) {

        final MusicItem mi = (MusicItem) adapter.getItem(position);
        if (mi != null) {
            // Only 1 counts as checked; any other value, such as 0, becomes 1 and shows the ticked
            // image.
            if (mi.selected == 1) {
                mi.selected = -1;
                holder.checkBox.setImageResource(R.drawable.scheckno);
            } else {
                mi.selected = 1;
                holder.checkBox.setImageResource(R.drawable.schecked);
            }

        }

    }
}
