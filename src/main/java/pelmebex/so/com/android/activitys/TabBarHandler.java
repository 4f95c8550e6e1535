/*
 * Handler for TabBarActivity's background work: code 1 runs handleUpdate, code 2 broadcasts the
 * record added action to registered receivers such as StatMainActivity's, and other codes are
 * ignored.
 */
package pelmebex.so.com.android.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// 后台线程的消息:1有升级信息,2导入了记录
final class TabBarHandler extends Handler {
	final TabBarActivity activity;

	TabBarHandler(TabBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.handleUpdate();
		} else if (msg.what == 2) {
			activity.sendBroadcast(new Intent("pelmebex.so.com.android.account.accountadd"));
		}
	}
}
