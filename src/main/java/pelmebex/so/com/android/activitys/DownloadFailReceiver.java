/*
 * Handles the download-failure broadcast for PinPaiActivity. It unregisters both the failure and
 * success receivers, so the pair reacts to only one outcome per download, then reports an error
 * through PinPaiActivity.sendErrorMsg.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 下载出错的广播
final class DownloadFailReceiver extends BroadcastReceiver {
	final PinPaiActivity activity;

	DownloadFailReceiver(PinPaiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.unregisterReceiver(activity.downloadFailReceiver);
		activity.unregisterReceiver(activity.downloadOkReceiver);
		Log.i("TabBarActivity",
				"onReceiveBroadcast:pelmebex.so.util.thread.DownAppServer.downpppfail");
		PinPaiActivity.sendErrorMsg(activity);
	}
}
