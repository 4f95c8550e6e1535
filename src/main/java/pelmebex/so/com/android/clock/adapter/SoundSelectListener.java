/*
 * Callback for a sound choice, passing an action code and the item.
 */
package pelmebex.so.com.android.clock.adapter;

import pelmebex.so.util.music.MusicItem;

public abstract interface SoundSelectListener
{
	public abstract void onSoundSelected(int action, MusicItem item);	
}
