/*
 * ImageLoadTask calls this when it finishes, passing the loaded drawable, the placeholder, or
 * null.
 */
package pelmebex.so.util.thread;

import android.graphics.drawable.Drawable;

/**
 * @desc 图片加载回调接口
 */
public interface DrawableCallback {
    public void onImageLoaded(Drawable drawable);
}
