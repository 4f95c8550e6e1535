/*
 * Loads an image for a URL in the background, first from a disk cache file and otherwise from the
 * network. The result is shown as an ImageView background and passed to a DrawableCallback. The
 * cache file name is ListViewStyler.getCachePath(url) plus ".data". A network fetch writes the raw
 * bytes there when storage is ready, so a later load of the same URL can read them from disk.
 * Cached files are decoded with downsampling, while freshly fetched bytes are decoded at full
 * size. If nothing loads, the noimg resource is shown instead.
 */
package pelmebex.so.util.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pelmebex.so.com.android.R;
import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.storage.FileStorage;
import pelmebex.so.util.common.ListViewStyler;

/**
 * @desc 图片下载
 */
public final class ImageLoadTask extends AsyncTask {
    /**
     * Set only when a network fetch decodes successfully; a cache hit leaves it false.
     */
    boolean loaded =  false;
    String imageUrl = "";
    private Drawable drawable = null;
    Context context;
    DrawableCallback callback;
    ImageView imageView;

    public ImageLoadTask(Context context, DrawableCallback callback,
                         ImageView imageView){
        this.context = context;
        this.callback = callback;
        this.imageView = imageView;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions, and
     * the second decodes with a power-of-two sample size. Any IOException yields null.
     */
    private Drawable decodeSampled(File file){
        Drawable drawable = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Example for a 2000×1500 image: 1000 and 750 are both at least 400, so scale becomes
            // 2. Then 500 and 375 fail because 375 < 400, so the image decodes at 1000×750.
            int scale = 1;

            // 按2的倍数缩小，直到宽或高不足400
            while ((options.outWidth / scale / 2 >= 400) && (options.outHeight / scale / 2 >= 400)){
                scale *= 2;
            }

            BitmapFactory.Options op = new BitmapFactory.Options();

            op.inSampleSize = scale;

            in = new FileInputStream(file);
            Bitmap bmOut = BitmapFactory.decodeStream(in, null, op);
            in.close();
            // The bitmap becomes a Drawable by setting it on a temporary ImageView and reading the
            // drawable back.
            ImageView im = new ImageView(context);
            im.setImageBitmap(bmOut);
            drawable = im.getDrawable();
        } catch (IOException localIOException) {
        }

        return drawable;
    }

    private Drawable loadFromCache(String url){
        Drawable drawable = null;
        if(FileStorage.isStorageReady()){
            String fileName = ListViewStyler.getCachePath(url);
            // The ".data" suffix matches the name the network branch writes, so cache reads and
            // writes use the same file.
            fileName = fileName + ".data";
            if((fileName != null) && (FileStorage.exists(fileName))){
                File file = new File(fileName);

                if ((file.isFile()) && (file.exists()) && (file.canRead())){
                    try{
                        drawable = decodeSampled(file);
                    }catch (Exception localException){
                        Log.i("loadImageFromNetwork", "obj:" + localException.toString() + " msg:" + localException.getLocalizedMessage());
                    }
                }
            }
        }

        return drawable;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
        String imageUrl = (String) paramArrayOfObject[0];
        Log.i("loadImageFromNetwork", "imageUrl:" + imageUrl);

        drawable = loadFromCache(imageUrl);

        // Only a cache miss, or a cache file that failed to decode, reaches the network.
        if (drawable == null) {
            try {
                HttpClient httpClient = new HttpClient();
                byte[] imgData = httpClient.fetch(imageUrl);

                if (imgData != null) {
                    if (FileStorage.isStorageReady()) {
                        String str = ListViewStyler.getCachePath(imageUrl);
                        // The bytes are cached before decoding, so data that fails to decode is
                        // still written to disk.
                        FileStorage.writeFile(str + ".data", imgData);
                    }

                    Bitmap bitmap = null;
                    // An empty response leaves bitmap null, so the task returns null and the
                    // placeholder is shown.
                    if (imgData.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(imgData, 0,
                                imgData.length);
                    }

                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                        loaded = true;
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }

        return drawable;
    }

    protected final void onPostExecute(Object paramObject){
        Drawable drawable = (Drawable) paramObject;

        // A null result falls back to the noimg drawable when a context exists; without a context,
        // the resource is set by id below.
        if ((drawable == null) && (context != null)) {
            drawable = context.getResources().getDrawable(R.drawable.noimg);
        }

        if (drawable != null) {
            if (imageView != null)
                imageView.setBackgroundDrawable(drawable);
        }
        else if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.noimg);
        }

        // The callback receives the final drawable: the placeholder on failure, or null if context
        // was null.
        if (callback != null) {
            callback.onImageLoaded(drawable);
        }
    }
}
