/*
 * Background download started by DownAppServer. doInBackground tries up to three sources in order,
 * stopping at the first that returns data: the given URL, then the same URL with .apk replaced by
 * .zip, then the service's bakUrl. The bytes are saved as an .apk file named from fileName or from
 * a timestamp, and the saved path is returned. onPostExecute runs on the UI thread. With a path,
 * it stores it on the service, posts a success notification, calls AppChecker.checkApp and
 * broadcasts downpppok with the path. Without a path, it broadcasts downpppfail with the URL.
 */
package pelmebex.so.util.thread;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;

import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.storage.FileStorage;
import pelmebex.so.util.common.AppChecker;

final class DownloadTask extends AsyncTask {
    final DownAppServer service;
    Context context;
    String url;
    String fileName;
    String downloadedFile;

    public DownloadTask(DownAppServer service,
                        Context context, String url, String fileName) {
        this.service = service;
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    protected final Object doInBackground(Object[] params) {
        String str = this.url;

        // A null, empty or non-network URL skips all fetching and returns null, which
        // onPostExecute turns into a failure broadcast.
        if ((str != null) && (str.length() > 0)
                && URLUtil.isNetworkUrl(str)) {
            HttpClient localHttpClient = new HttpClient();
            byte[] data = localHttpClient.fetchWithListener
                    (this.service.notificationId, str, this.service);

            // 下载失败时尝试 .zip 地址
            if ((data == null)
                    && (this.url.toLowerCase().indexOf(".apk") > 0)) {
                data = localHttpClient.fetchWithListener
                        (
                                this.service.notificationId, this.url.replace(".apk",
                                ".zip"), this.service
                        );
            }

            // 再尝试备用地址
            if ((data == null) && (this.service.bakUrl != null)
                    && (this.service.bakUrl.indexOf("http://") == 0 || this.service.bakUrl.indexOf("https://") == 0))
            {
                // bakUrl is read from the service at this point, not captured when the task was
                // created.
                data = localHttpClient.fetchWithListener
                        (
                                this.service.notificationId, this.service.bakUrl,
                                this.service
                        );
            }

            if (data != null) {
                Log.i("downApp", "data:" + data.length);

                if (this.fileName != null) {
                    // A name such as "game" is saved as "game.apk".
                    str = FileStorage.saveFile(String.valueOf(this.fileName) + ".apk",
                            data);
                } else {
                    // Without a name, the file is called a_ followed by the current milliseconds
                    // and .apk.
                    str = FileStorage.saveFile("a_" +
                            System.currentTimeMillis() + ".apk", data);
                }

                // The path from saveFile is accepted only if FileStorage reports that the file
                // exists.
                if ((str != null) && (FileStorage.exists(str))) {
                    this.downloadedFile = str;
                    Log.i("DownAppTask", "mfileName：" + str);
                    return str;
                }

                Log.i("DownAppTask", "save file fail");
            } else {
                Log.i("DownAppTask", "down fail");
            }
        } else {
            Log.i("DownAppTask", "url is fail");
        }

        return null;
    }

    protected final void onPostExecute(Object result) {
        String path = (String) result;
        super.onPostExecute(path);

        if (path == null) {
            path = this.downloadedFile;
        }

        if (path != null) {
            // filePath must be set before message 1 is sent, so the handler attaches the openfile
            // intent to this success notification.
            this.service.filePath = path;
            this.service.statusText = "下载成功!";
            this.service.handler.sendEmptyMessage(1);

            AppChecker.checkApp(this.context, path);

            Intent localIntent = new Intent();
            localIntent.setAction("pelmebex.so.util.thread.DownAppServer.downpppok");
            localIntent.putExtra("pelmebex.so.util.thread.DownAppServer.downpppfile", path);
            Log.i("DownAppTask", "sendDownOkBroadcast");
            this.context.sendBroadcast(localIntent);
        } else {
            // The failure broadcast carries the task's original url, not the .zip or backup
            // address that was also tried.
            Intent localIntent = new Intent();

            localIntent
                    .setAction("pelmebex.so.util.thread.DownAppServer.downpppfail");
            localIntent.putExtra("pelmebex.so.util.thread.DownAppServer.url",
                    this.url);
            Log.i("DownAppTask", "sendDownFailBroadcast");
            this.context.sendBroadcast(localIntent);
        }
    }
}
