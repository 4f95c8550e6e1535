/*
 * Logs in on a background thread with an account built from the device serial and a fixed
 * password. run posts message 0 to show progress and stores the password on the activity. It then
 * posts 3 after a successful loginDevice, or 4 otherwise, and LoginHandler sends both codes to the
 * main tab screen.
 */
package pelmebex.so.com.android.user;

import android.content.Context;

import pelmebex.so.com.android.database.AuthResult;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.settings.AppSettings;

public final class AutoLoginTask implements Runnable {

	final UserLoginActivity activity;
	
	public AutoLoginTask(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(0);
		
		activity.password = "123456";
		if(loginDevice(activity, activity.password)) {
			activity.phone = AppSettings.getUserNo(activity);
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.handler.sendEmptyMessage(4);
		}
	}

	// 用设备号注册或登录自动账号,成功时保存账号信息
	public static boolean loginDevice(Context activity, String password) {
		RecordPager.ensureDeviceSn(activity);
		String phone = AppSettings.getUserSn(activity);
		phone = RecordPager.buildSerialNumber(phone);
		
		// Type 0 is used here and the registration screen passes 1. Success needs a non-null
		// result whose result field is 1. Anything else leaves the settings untouched and returns
		// false.
		AuthResult result = RecordPager.requestLoginByType(activity, phone, password, 0);
		
		if(result != null && result.result == 1) {
			AppSettings.setUserNoRegist(activity, true);
			AppSettings.setLoggedIn(activity);
			AppSettings.setUserId(activity, result.code);
			AppSettings.setUserNo(activity, phone);					
			AppSettings.setUserPassword(activity, password);
			AppSettings.setApkToken(activity, result.token);
			return true;
		}
		return false;
	}
}
