package pelmebex.so.com.android.user;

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
		
		RecordPager.ensureDeviceSn(activity);
		activity.phone = AppSettings.getUserSn(activity);
		activity.phone = RecordPager.buildSerialNumber(activity.phone);
		activity.password = "123456";
		
		AuthResult result = RecordPager.requestLoginByType(activity, activity.phone, activity.password, 0);
		
		if(result != null && result.result == 1) {
			AppSettings.setUserNoRegist(activity, true);
			AppSettings.setLoggedIn(activity);
			AppSettings.setUserId(activity, result.code);
			AppSettings.setUserNo(activity, activity.phone);					
			AppSettings.setUserPassword(activity, activity.password);
			AppSettings.setApkToken(activity, result.token);
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.handler.sendEmptyMessage(4);
		}
	}
}
