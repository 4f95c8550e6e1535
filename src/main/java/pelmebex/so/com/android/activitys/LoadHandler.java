/*
 * Handler bound to a LoadActivity; only message code 2 moves on to the main screen, and only while
 * the activity is not finishing.
 */
package pelmebex.so.com.android.activitys;

import android.os.Handler;
import android.os.Message;

// 启动画面的消息,2为进入主界面
final class LoadHandler extends Handler {
	final LoadActivity activity;

	LoadHandler(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 按返回键时已经进入主界面
		if (msg.what == 2 && !activity.isFinishing()) {
			activity.goToMain();
		}
	}
}
