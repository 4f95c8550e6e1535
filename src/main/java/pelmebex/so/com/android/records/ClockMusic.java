/*
 * Plain public-field holder for one alarm ringtone row, filled and read directly.
 */
package pelmebex.so.com.android.records;

// 闹钟铃声表u_musicInfo的一行
public final class ClockMusic {
	public int id;
	public int type;
	public int musicId;
	public int clockId;
	public int sort;
}
