/*
 * Handler bound to an AdviceActivity: every message, whatever its what code, hides the progress
 * indicator and then shows a thank-you dialog titled with the app name.
 */
package pelmebex.so.com.android.activitys;

import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;

// 意见发送后提示,确定后关闭界面
final class AdviceHandler extends Handler {
	final AdviceActivity activity;

	AdviceHandler(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideProgress();
		DialogUtil.showMessage(activity, activity.getResources().getString(R.string.app_name),
				"谢谢你的意见,我们会尽快处理", activity);
	}
}
