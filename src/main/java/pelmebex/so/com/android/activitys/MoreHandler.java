package pelmebex.so.com.android.activitys;

import android.os.Handler;
import android.os.Message;

// 检查更新的结果:1有升级信息,0没有获取到
final class MoreHandler extends Handler {
	final MoreActivity activity;

	MoreHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideProgress();
		if (msg.what == 1) {
			activity.checkUpdate();
		} else {
			activity.showLatestVersion();
		}
	}
}
