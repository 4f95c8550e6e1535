/*
 * Posts or refreshes the download's status-bar notification each time DownAppServer sends message
 * 1 to this handler. Each post reads the server's current statusText, filePath, url and
 * notificationId, so the server must set those fields before sending the message. Because the
 * notification id stays the same, every post replaces the previous notification instead of adding
 * another. Once filePath is set, tapping the notification fires an openfile broadcast carrying the
 * path, url and id; before that, the broadcast intent has no action or extras.
 */
package pelmebex.so.util.thread;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;

final class DownAppHandler extends Handler {
    final DownAppServer server;

    DownAppHandler(DownAppServer server) {
        this.server = server;
    }

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);

        // Only what == 1 is handled; any other message code does nothing.
        switch (paramMessage.what) {
        case 1:
            NotificationManager localNotificationManager = (NotificationManager) server
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (localNotificationManager != null) {
                Notification localNotification = new Notification();
                localNotification.icon = R.drawable.ic_launcher;
                // 状态栏文本提示
                localNotification.tickerText = this.server.getResources()
                        .getString(R.string.app_name);

                // 不使用默认的铃声、振动和灯光
                localNotification.defaults = 0;
                // 只要用户点击了通知栏或用户点击了清空所有通知，那么通知会被自动取消，这个属性就是控制这个过程。
                localNotification.flags = Notification.FLAG_AUTO_CANCEL;

                Intent localIntent1 = new Intent();

                // filePath stays null until DownloadTask.onPostExecute stores a saved file, so
                // start and progress notifications carry an empty intent.
                if (this.server.filePath != null) {
                    localIntent1
                            .setAction("pelmebex.so.util.thread.DownAppServer.openfile");
                    localIntent1
                            .putExtra(
                                    "pelmebex.so.util.thread.DownAppServer.downpppfile",
                                    this.server.filePath);
                    localIntent1
                            .putExtra(
                                    "pelmebex.so.util.thread.DownAppServer.url",
                                    this.server.url);
                    localIntent1
                            .putExtra("id", this.server.notificationId);
                }

                // 通知栏事件
                PendingIntent localPendingIntent = PendingIntent.getBroadcast(
                        this.server, this.server.notificationId, localIntent1,
                        0);
                // The content text is whatever statusText the server last set, for example
                // "当前下载进度:42%" from updateProgress.
                localNotification.setLatestEventInfo(this.server, this.server
                        .getResources().getString(R.string.app_name),
                        this.server.statusText, localPendingIntent);
                // Reusing notificationId as both the request code and the notify id keeps a single
                // notification per download.
                localNotificationManager.notify(this.server.notificationId,
                        localNotification);
            }
        }
    }
}
