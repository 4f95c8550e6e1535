/*
 * Handles the download-success broadcast for PinPaiActivity: it unregisters both receivers so no
 * further outcome is handled, then reads the downloaded file path from the intent.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 下载完成的广播
final class DownloadOkReceiver extends BroadcastReceiver {
	final PinPaiActivity activity;

	DownloadOkReceiver(PinPaiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TabBarActivity",
				"onReceiveBroadcast:pelmebex.so.util.thread.DownAppServer.downpppok");

		activity.unregisterReceiver(activity.downloadOkReceiver);
		activity.unregisterReceiver(activity.downloadFailReceiver);

		String path = null;
		if (intent != null) {
			path = intent
					.getStringExtra("pelmebex.so.util.thread.DownAppServer.downpppfile");
		}
		// A null intent or an absent path extra is reported as an error, just as the failure
		// broadcast is; when a path is present, this receiver does nothing more.
		if (path == null) {
			PinPaiActivity.sendErrorMsg(activity);
		}
	}
}
