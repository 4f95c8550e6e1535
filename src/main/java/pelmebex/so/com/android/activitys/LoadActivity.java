/*
 * Splash screen that makes sure the device serial exists and the database is open. It then either
 * schedules handler message 2 after two seconds or, when online with no stored user number, starts
 * LoadLoginRunnable on a new thread.
 */
package pelmebex.so.com.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.util.net.NetworkUtil;

public class LoadActivity extends BaseActivity {
	Context context;
	Handler handler = new LoadHandler(this);
	final void goToMain() {
		// Stores a page address built from the current user number and sn before switching to
		// TabBarActivity.
		AppSettings.setPinPaiUrl(this, 
				"http://www.bookkeeping.example/mobile/?from=android&appsource=1&usernoex=" + AppSettings.getUserNo(this) + "&usersn=" + AppSettings.getUserSn(this));
		startActivity(new Intent(this, TabBarActivity.class));
		finish();
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		context = this;
		setContentView(R.layout.welcome_layout);
		
		RecordPager.ensureDeviceSn(this);
		DbHelper.getDatabase(this);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			// Message 2 is posted after 2000 ms both when offline and when a user number already
			// exists.
			handler.sendEmptyMessageDelayed(2, 2000);
		} else {
			String userNo = AppSettings.getUserNo(this);
			if(userNo == null || userNo.equals("")){
				// No delayed message is scheduled on this path.
				Thread login = new Thread(new LoadLoginRunnable(this));
				login.start();
			} else {
				handler.sendEmptyMessageDelayed(2, 2000);
			}
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back skips the wait and goes straight to the main screen.
			goToMain();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
