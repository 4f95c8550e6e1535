/*
 * Collects an account number and password, checks them locally, and signs in on a background
 * thread that posts its outcome to a LoginHandler as message codes. phone and password are written
 * on the UI thread before the thread starts and read by run, which saves the credentials and token
 * on success. At startup the fields are filled from saved settings. The screen then logs in
 * automatically when a number is saved, or goes straight to the main screen when there is no
 * network. Pressing back with no saved number starts AutoLoginTask instead.
 */
package pelmebex.so.com.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.com.android.database.AuthResult;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.net.NetworkUtil;

public class UserLoginActivity extends BaseActivity implements Runnable {

	private TextView phoneInput;
	private TextView passwordInput;
	
	
	String phone = "";
	String password = "";
	/**
	 * Built while the activity is constructed on the main thread, so messages posted from run and
	 * from AutoLoginTask are handled there.
	 */
	Handler handler = new LoginHandler(this);
	
	private void attemptLogin() {
		if(!NetworkUtil.isNetworkAvailable(this)) {
			DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.", null);
			return;
		}
		
		phone = phoneInput.getText().toString(); 
		password = passwordInput.getText().toString();
		// Spaces are removed inside the text as well as at the ends, so " ab c123 " becomes
		// "abc123", which is 6 characters and passes the length checks.
		phone = phone.trim();
		password = password.trim();
		phone = phone.replace(" ", "");
		password = password.replace(" ", "");
		
		if (phone == null || phone.equals("")) {
			DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "账号不能为空", null);
			return;
		}
		
		if (TextUtils.isEmpty(password)) {
			DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "密码不能为空", null);
			return;
		}
		
		// The bounds are inclusive: 6 to 12 characters pass, while 5 or 13 are rejected.
		if(phone.length() < 6 || phone.length() > 12) {
			DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "账号不能少于6位且不能大于12位", null);
			return;
		}
		
		if (password.length() < 6 ) {
			DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "密码不能少于6位", null);
			return;
		}

		new Thread(this).start();
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_member_login) {
			attemptLogin();
		} else if (view.getId() == R.id.btn_user_regist) {
			Intent userRegistIntent = new Intent(this, UserRegisterActivity.class);
			startActivityForResult(userRegistIntent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1, which RegisterHandler sets after a successful registration, together
		// with a saved non-empty user id, opens the main screen.
		String userId = AppSettings.getUserId(this);
		if (userId != null && !userId.equals("")) {
			if (resultCode == 1) {
				AppSettings.setLoggedIn(this);
				startActivity(new Intent(this, TabBarActivity.class));
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		phoneInput = (TextView) findViewById(R.id.edit_login_phone_num);
		passwordInput = (TextView) findViewById(R.id.edit_login_password);
		
		// The prefill matters because attemptLogin reads these fields, so an automatic login uses
		// the saved number and password.
		phoneInput.setText(AppSettings.getUserNo(this));
		passwordInput.setText(AppSettings.getUserPassword(this));  
		
		if(!NetworkUtil.isNetworkAvailable(this)){
			//自动登录时,如果网络不可用,自动进入主界面
			startActivity(new Intent(this, TabBarActivity.class));
			finish();
		}else{
			String userId = AppSettings.getUserNo(this);
			if(userId != null && !userId.equals("")) {
				attemptLogin();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String userNo = AppSettings.getUserNo(this);
			if(userNo == null || userNo.equals("")){
				//无登录信息,使用设备序列号自动登录
				Thread autoLoginTask = new Thread(new AutoLoginTask(this));
				autoLoginTask.start();
			}
	        // For back, false is returned and the superclass is not called. Any navigation then
	        // comes from the handler once AutoLoginTask reports.
	        return false;  
	    }else {  
	    	return super.onKeyDown(keyCode, event);
	    }
	}

	@Override
	public void run() {
		AuthResult result;
		handler.sendEmptyMessage(0);
		result = RecordPager.requestLogin(this, phone, password);
		// There are three outcomes. Success saves the credentials and token and posts 3. A reply
		// with any other result posts 2 with its info text, and no reply at all posts 1.
		if (result != null && result.result == 1) {
			AppSettings.setLoggedIn(this);
			AppSettings.setUserId(this, result.code);
			AppSettings.setUserNo(this, phone);					
			AppSettings.setUserPassword(this, password);
			AppSettings.setApkToken(this, result.token);
			handler.sendEmptyMessage(3);		
		} else if(result != null) {
			Message msg = new Message();
			msg.obj = result.info;
			msg.what = 2;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
