/*
 * Public-field holder for one selectable sound; it has no behavior, so callers fill and read every
 * field.
 */
package pelmebex.so.util.music;

import android.media.Ringtone;

// 一首可以选作铃声的歌曲、视频或系统铃声
public class MusicItem {
	public int id;
	public String title;
	public String info;
	public String path;
	public int duration;
	public int category;
	public int playType;
	public Ringtone ringtone;
	public int selected;
	public boolean playing;
}
