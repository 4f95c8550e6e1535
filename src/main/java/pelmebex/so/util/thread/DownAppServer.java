package pelmebex.so.util.thread;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import pelmebex.so.util.net.HttpCallback;

/**
 * @desc 服务终端:下载程序
 */
public class DownAppServer extends Service implements HttpCallback {
    int notificationId = 0;
    String url;
    private String name;
    String bakUrl;
    // 下载后的文件地址
    String filePath = null;
    // 状态栏信息
    String statusText = "";
    /**
     * Created when the service is constructed, so the handler runs on that thread's looper;
     * messages sent from the download thread run the notification code there.
     */
    Handler handler = new DownAppHandler(this);
    int progress = 0;

    @Override
    public final void onRequestStart(String url) {
        this.statusText = "开始下载:" + url;
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onError(String url, String msg) {
        this.statusText = "下载失败:" + msg + " 路径:" + url;
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onSuccess(String url) {
        this.statusText = "下载完毕：" + url + "%";
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownAppBinder(this, this);
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("DownAppServer", "onStart");

        if (intent != null) {
            this.progress = 0;
            this.filePath = null;
            this.url = intent
                    .getStringExtra("pelmebex.so.util.thread.DownAppServer.url");
            this.name = intent
                    .getStringExtra("pelmebex.so.util.thread.DownAppServer.name");
            this.bakUrl = intent
                    .getStringExtra("pelmebex.so.util.thread.DownAppServer.bakurl");
            // Keeps the previous id when the intent has no "id" extra; the first default is 0.
            this.notificationId = intent.getIntExtra("id", this.notificationId);
            Log.i("DownAppServer", "url:" + this.url + " name:" + this.name);

            if ((url != null) && (url.indexOf("http://") == 0 || url.indexOf("https://") == 0)) {
                // The service is passed both as the owner whose fields the task updates and as the
                // Context used for broadcasts.
                new DownloadTask(this, this, url, name).execute();
            }
        }
    }

    @Override
    public final void updateProgress(int alreadyDown, int contentLength) {
        // Integer percent, e.g. 512 of 2048 bytes gives 25. A notification is sent only when this
        // whole-number value changes, not for every chunk read.
        int p = alreadyDown * 100 / contentLength;

        if (p != this.progress) {
            this.progress = p;
            this.statusText = "当前下载进度:" + this.progress + "%";
            this.handler.sendEmptyMessage(1);
        }
    }
}
