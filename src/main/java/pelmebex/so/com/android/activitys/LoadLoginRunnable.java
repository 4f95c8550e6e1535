/*
 * Runnable that logs in by device through AutoLoginTask, then posts message 2 to the activity's
 * handler, which LoadHandler turns into opening the main screen.
 */
package pelmebex.so.com.android.activitys;

import pelmebex.so.com.android.user.AutoLoginTask;

// 没有账号时用设备号自动注册,然后进入主界面
final class LoadLoginRunnable implements Runnable {
	final LoadActivity activity;

	LoadLoginRunnable(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AutoLoginTask.loginDevice(activity, "123456");
		activity.handler.sendEmptyMessage(2);
	}
}
