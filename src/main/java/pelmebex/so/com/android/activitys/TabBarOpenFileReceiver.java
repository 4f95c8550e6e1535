/*
 * Receiver for a tap on the download notification: it reads the downloaded file path from the
 * intent and passes it to AppChecker.checkApp, and does nothing when the path is absent.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelmebex.so.util.common.AppChecker;

// 点击下载通知时安装下载的程序
final class TabBarOpenFileReceiver extends BroadcastReceiver {
	final TabBarActivity activity;

	TabBarOpenFileReceiver(TabBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String path = intent.getStringExtra("pelmebex.so.util.thread.DownAppServer.downpppfile");
		if (path != null) {
			AppChecker.checkApp(activity, path);
		}
	}
}
