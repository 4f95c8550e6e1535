/*
 * Registers a new account. The button handler checks connectivity and input, then starts a thread
 * whose run sends phone and password with type 1 and reports through a RegisterHandler. A
 * successful registration saves the same user id, number, password and token as a login.
 * RegisterHandler then returns result 1 to the login screen.
 */
package pelmebex.so.com.android.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.AuthResult;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.net.NetworkUtil;

public class UserRegisterActivity extends BaseActivity implements Runnable {
	private EditText phoneInput;
	private EditText passwordInput;
    String phone = "";
    String password = "";

	private Handler handler = new RegisterHandler(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_activity);
		phoneInput = (EditText) findViewById(R.id.edit_login_phone_num);
		passwordInput = (EditText) findViewById(R.id.edit_login_password);

		// Only shows a warning and the screen stays open. The button checks the network again
		// before each attempt.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			DialogUtil.showDialog(this,
					this.getResources().getString(R.string.app_name),
					"没有可用的网络,请开启GPRS或WIFI网络连接.", null);
		}

	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_member_login) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				DialogUtil.showDialog(this,
						this.getResources().getString(R.string.app_name),
						"没有可用的网络,请开启GPRS或WIFI网络连接.", null);
				return;
			}


			phone = phoneInput.getText().toString();
			password = passwordInput.getText().toString();
			// Uses the same normalisation and rules as the login screen: spaces are removed inside
			// and at the ends, the account must be 6 to 12 characters, and the password at least
			// 6.
			phone = phone.trim();
			password = password.trim();
			phone = phone.replace(" ", "");
			password = password.replace(" ", "");

			if (phone == null || phone.equals("")) {
				DialogUtil.showDialog(this,
						this.getResources().getString(R.string.app_name),
						"账号不能为空", null);
				return;
			}

			if (TextUtils.isEmpty(password)) {
				DialogUtil.showDialog(this,
						this.getResources().getString(R.string.app_name),
						"密码不能为空", null);
				return;
			}
			
			if(phone.length() < 6 || phone.length() > 12) {
				DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "账号不能少于6位且不能大于12位", null);
				return;
			}
			
			if (password.length() < 6 ) {
				DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), "密码不能少于6位", null);
				return;
			}

			// phone and password are set before start, so the new thread reads the checked values.
			Thread registThread = new Thread(this);
			registThread.start();

		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	public void run() {
		AuthResult result;
		handler.sendEmptyMessage(0);
		// Type 1 differs from the type 0 call in AutoLoginTask.loginDevice. A null result means
		// there was no reply, and it is reported as message 1.
		result = RecordPager.requestLoginByType(this, phone, password, 1);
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
