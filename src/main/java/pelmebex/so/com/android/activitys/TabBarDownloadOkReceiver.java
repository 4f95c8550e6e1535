/*
 * Receiver for the download finished broadcast: a missing file path extra counts as failure and is
 * shown as a long toast, while a present path triggers nothing here.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// 下载完成的广播
final class TabBarDownloadOkReceiver extends BroadcastReceiver {
	final TabBarActivity activity;

	TabBarDownloadOkReceiver(TabBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("pelmebex.so.util.thread.DownAppServer.downpppfile") == null) {
			Toast.makeText(activity, "下载失败,请稍后再试", Toast.LENGTH_LONG).show();
		}
	}
}
