/*
 * Base class for the app's screens. When the package check passes, onCreate removes the title bar
 * and builds an endless rotation animation that subclasses can use. showProgress and hideProgress
 * manage one spinner dialog at a time. The theme is reapplied each time the screen starts or
 * restarts.
 */
package pelmebex.so.com.android.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.util.common.AppChecker;

public class BaseActivity extends Activity {
	/**
	 * Turns once around the view's own centre every 1200 ms at a linear speed, restarting forever.
	 */
	public RotateAnimation rotateAnimation;
	protected static final String className = BaseActivity.class.getName();
	/**
	 * Static, so one title and one message are shared by every screen's progress dialog.
	 */
	protected static String progressTitle = "";

	protected static String progressMessage = "";

	/**
	 * 用于显示进度框的对象。
	 */
	private ProgressDialog progressDialog;
	public final void showProgress() {
		// A second call while a dialog exists does nothing, so dialogs never stack.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(progressTitle);
			progressDialog.setMessage(progressMessage);
			progressDialog.setIndeterminate(true);
			// The user cannot dismiss the spinner, so every showProgress needs a later
			// hideProgress.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public final void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Clearing the field lets the next showProgress build a fresh dialog.
			progressDialog = null;
		}

	}
	
	public void onCreate(Bundle savedInstanceState) {
		if (AppChecker.isValidPackage(this, "pelmebex.so.com.android")) {
			super.onCreate(savedInstanceState);
			// Must run before setContentView, which subclasses call after super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			rotateAnimation = new RotateAnimation(0f, 360f,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
	        LinearInterpolator lir = new LinearInterpolator();
	        rotateAnimation.setInterpolator(lir);
	        rotateAnimation.setDuration(1200L);
	        rotateAnimation.setFillAfter(true);
	        rotateAnimation.setRepeatCount(Animation.INFINITE);
	        rotateAnimation.setRepeatMode(Animation.RESTART);
		} else {
			rotateAnimation.setFillAfter(true);
		}
        
	}
	
	protected void onRestart() {
		super.onRestart();
		ActivityHelper.applyTheme(this);
	}
	
	protected void onStart() {
		super.onStart();
		ActivityHelper.applyTheme(this);
	}
}
