/*
 * Handler bound to a PinPaiActivity for page events: code 0 stops the refresh button animation and
 * makes it clickable again, code 1 may start a download, and code 2 asks whether to retry the
 * download another way; other codes are ignored.
 */
package pelmebex.so.com.android.activitys;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;

// 网页的消息:0加载完成,1开始加载(下载链接时下载),2下载失败
final class PinPaiHandler extends Handler implements DialogInterface.OnClickListener {
	final PinPaiActivity activity;

	PinPaiHandler(PinPaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.refreshButton.clearAnimation();
			activity.refreshButton.setClickable(true);
			break;
		case 1:
			String url = (String) msg.obj;
			// Only a URL ending in .apk, in any letter case, starts a download; other page loads
			// are ignored here.
			if (url != null && url.toLowerCase().endsWith(".apk")) {
				PinPaiActivity.startDownload(activity, url);
			}
			break;
		case 2:
			DialogUtil.showConfirm(activity, activity.getResources().getString(R.string.app_name),
					"下载失败,是否用浏览器下载?", this, null);
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming the download failure dialog opens the download address through
		// PinPaiActivity.openDownloadUrl; this handler is passed as listener only in case 2.
		PinPaiActivity.openDownloadUrl(activity);
	}
}
