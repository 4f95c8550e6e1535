/*
 * Holds one app entry of the server's update data in public fields; as a DrawableCallback it
 * stores whatever drawable onImageLoaded receives in iconDrawable, replacing any earlier one.
 */
package pelmebex.so.com.android.update;

import android.graphics.drawable.Drawable;

import pelmebex.so.util.thread.DrawableCallback;

// 工具箱中的一个程序
public class AppEntry implements DrawableCallback {
	public String id;
	public String name;
	public String description;
	public String packageName;
	public String url;
	public String bakUrl;
	public String activityName;
	public String iconUrl;
	public int iconResId;
	public Drawable iconDrawable;
	public int downloadState;

	public void onImageLoaded(Drawable drawable) {
		iconDrawable = drawable;
	}
}
