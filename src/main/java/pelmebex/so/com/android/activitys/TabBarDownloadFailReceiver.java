/*
 * Receiver for a failed download: it reads the download URL from the intent extra and hands it to
 * TabBarActivity.openUrl with the tab bar activity.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 下载出错时用浏览器打开下载地址
final class TabBarDownloadFailReceiver extends BroadcastReceiver {
	final TabBarActivity activity;

	TabBarDownloadFailReceiver(TabBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TabBarActivity.openUrl(activity, intent.getStringExtra("pelmebex.so.util.thread.DownAppServer.url"));
	}
}
