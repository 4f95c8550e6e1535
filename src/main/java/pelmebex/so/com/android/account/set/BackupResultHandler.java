/*
 * Turns numeric result codes into UI on the thread this Handler is bound to. Code 0 shows the
 * activity's progress indicator. Codes 1 to 4 hide it and show a dialog for backup done, backup
 * failed, a server-supplied or generic server error, and restore done.
 */
package pelmebex.so.com.android.account.set;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;

final class BackupResultHandler extends Handler {
	BackupResultHandler(AccountSetActivity paramAccountSetActivity) {
		activity = paramAccountSetActivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.showProgress();
			break;
		case 1:
			activity.hideProgress();
			DialogUtil.showMessage(activity, activity.getResources().getString(
					R.string.app_name), "备份完毕", null);
			break;
		case 2:
			activity.hideProgress();
			DialogUtil.showMessage(activity, activity.getResources().getString(
					R.string.app_name), "备份失败，有可能是网络异常，请稍后在试", null);
			break;
		case 3:
			activity.hideProgress();
			// Message 3 shows msg.obj as its text when present; an empty message, as
			// RestoreRunnable sends, falls back to the generic server-data error.
			if (msg.obj != null)
				DialogUtil.showMessage(activity, activity.getResources().getString(
						R.string.app_name), (String) msg.obj, null);
			else {
				DialogUtil.showMessage(activity, activity.getResources().getString(
						R.string.app_name), "服务器接口返回数据异常", null);
			}
			break;
		case 4:
			activity.hideProgress();
			DialogUtil.showMessage(activity, activity.getResources().getString(
					R.string.app_name), "恢复完毕", null);

			Intent intent = new Intent();
			// Sent after a restore so receivers registered for this action can refresh.
			intent.setAction("pelmebex.so.com.android.account.accountadd");
			activity.sendBroadcast(intent);
		}
	}

	private final AccountSetActivity activity;
}
