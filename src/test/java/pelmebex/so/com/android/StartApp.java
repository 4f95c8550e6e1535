/*
 * Not an assertion test: it starts a StubServer on a free port, points the app at it through the
 * pelmebex.server property, launches LoadActivity, waits for the activity it starts, then builds
 * that activity and the one behind tab tid0, printing the visible text of each screen to standard
 * output.
 */
package pelmebex.so.com.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import pelmebex.so.com.android.activitys.LoadActivity;
import pelmebex.so.com.android.settings.AppSettings;
import stubs.StubServer;

/**
 * The start: launches LoadActivity, the launcher, with Robolectric as its host and prints what the user sees.
 * Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0, new File("stubs/data"));
		System.setProperty("pelmebex.server", "http://127.0.0.1:" + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Activity top = Robolectric.buildActivity(LoadActivity.class).setup().get();
			print(top);
			Intent next = null;
			// Each round runs 100 ms of main-looper time and sleeps 20 ms of real time so
			// background threads can finish; 100 rounds bound the wait.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				next = shadowOf(top).getNextStartedActivity();
			}
			System.out.println("device account (from the server stand-in): " + AppSettings.getUserNo(top));
			// Robolectric does not start the next activity itself, so it is built from the
			// intent's class name and given the same intent.
			top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			print(top);
			// The host starts the first tab's activity, as TabHost does on a device.
			Intent tab = shadowOf(shadowOf((TabHost) top.findViewById(android.R.id.tabhost)).getSpecByTag("tid0")).getContentAsIntent();
			print(Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
					.setup().get());
		} finally {
			// finally stops the server even when a step throws.
			server.stop();
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth-first; an invisible or gone view is skipped with all its children,
	 * and empty texts are not printed.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
