/*
 * Handler bound to a MoreActivity that receives the update check result: it always hides the
 * progress first, then code 1 runs checkUpdate and any other code shows a failure dialog.
 */
package pelmebex.so.com.android.activitys;

import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;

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
			DialogUtil.showMessage(activity, activity.getResources().getString(R.string.app_name),
					"检查更新失败,请稍后再试", null);
		}
	}
}
