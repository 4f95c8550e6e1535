package pelmebex.so.com.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import pelmebex.so.com.android.database.DbHelper;
import stubs.StubServer;

/** What every test starts from: storage mounted as on a device, a fresh database, and the server stand-in on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected StubServer server;

	@Before
	public void setUpDevice() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DbHelper.close();
		// No test reaches the addresses the code names: without the stand-in, requests are refused here.
		System.setProperty("pelmebex.server", "http://127.0.0.1:1");
	}

	@After
	public void tearDownDevice() {
		DbHelper.close();
		System.clearProperty("pelmebex.server");
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the server stand-in on a free port and points the app at it. */
	protected StubServer startServer() throws Exception {
		server = StubServer.start(0, new File("stubs/data"));
		System.setProperty("pelmebex.server", "http://127.0.0.1:" + server.port());
		return server;
	}

	/** Runs the main looper (and lets background threads work) until the condition holds or 10 s pass. */
	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
