/*
 * Applies registration outcomes on the thread that created it, using the same codes as the login
 * flow. Code 0 shows progress, and codes 1 and 2 report failures. Code 3 marks the user logged in
 * and closes the screen with a result.
 */
package pelmebex.so.com.android.user;

import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.DialogUtil;

final class RegisterHandler extends Handler {

	final UserRegisterActivity activity;

	RegisterHandler(final UserRegisterActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.showProgress();
			break;
		case 1:
			activity.hideProgress();
			DialogUtil.showDialog(activity,
					activity.getResources().getString(R.string.app_name),
					"注册失败，服务器连接失败,请稍后在试", null);

			break;
		case 2:
			activity.hideProgress();
			if(msg.obj != null) {
        		DialogUtil.showDialog(activity,
    					activity.getResources().getString(R.string.app_name),
    					(String)msg.obj, null);
        		
        	} else {
        		DialogUtil.showDialog(activity,
    					activity.getResources().getString(R.string.app_name),
    					"注册失败,请稍后在试", null);
        	}
			
			break;
		case 3:
			activity.hideProgress();
			// Stores false here, the opposite of the true that AutoLoginTask.loginDevice stores
			// for accounts built from the device serial.
			AppSettings.setLoggedIn(activity);
    		AppSettings.setUserNoRegist(activity, false);
			// UserLoginActivity.onActivityResult checks for result code 1 before it jumps to the
			// main screen.
			activity.setResult(1);
			activity.finish();
			break;
		default:

			break;
		}
	}
}
