/*
 * Callback receiving the bytes read so far and the total expected length.
 */
package pelmebex.so.util.storage;

public interface ProgressListener {
	public void updateProgress(int alreadyDown, int contentLength);
}
