/*
 * Checks the app update flow: the check started from the More row or at tab bar start, the offer
 * dialog, the download service it starts, and what follows success or failure. update() builds a
 * reply like update.json in which the version code 8 is offered as newer and 7 is not. Downloads
 * are run by hand from the captured service intent, and their outcome is read from the broadcasts
 * and the activities the app starts.
 */
package pelmebex.so.com.android.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelmebex.so.com.android.activitys.MoreActivity;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.util.thread.DownAppServer;

public class UpdateTest extends MoreTestBase {
	private static String update(int code, String url, String bakUrl) {
		return "{\"Name\":\"记账本 " + code + "\",\"Code\":" + code + ",\"Info\":\"发现新版本" + code
				+ "：修正了统计页面的显示问题。是否现在下载？\",\"UpdateUrl\":\"" + url + "\",\"BakUpdateUrl\":\"" + bakUrl
				+ "\",\"Flag\":0,\"OpenAd\":1,\"PinPaiUrl\":\"/mobile/\",\"Size\":0}";
	}

	@Test
	public void updateCheckFromMoreOffersTheNewVersionAndOkDownloadsIt() throws Exception {
		startServer();
		MoreActivity more = openMore();
		tapRow(more, "产品更新");
		// Matching the title confirms this dialog is the update offer and not some other one.
		assertTrue(waitFor(() -> dialog() != null && "记账本 8".equals(String.valueOf(shadowOf(dialog()).getTitle()))));
		ok(dialog());

		Intent service = runDownload();
		// The default update.json gives a relative path, which is resolved against the server
		// base.
		assertEquals(base() + "/datas/PelmeBexE.apk", service.getStringExtra("pelmebex.so.util.thread.DownAppServer.url"));
		assertTrue(waitFor(() -> broadcast(OK) != null));
		File apk = new File(broadcast(OK).getStringExtra("pelmebex.so.util.thread.DownAppServer.downpppfile"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/datas/PelmeBexE.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// the installer is offered the file, and the notification tells the outcome
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download leaves exactly one notification behind.
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void anUpdateOfferedOverHttpsIsDownloadedOnOk() throws Exception {
		// An https address is passed to the service unchanged; the download itself is not run
		// here.
		startServerWith("update.json", update(8, "https://127.0.0.1:1/datas/PelmeBexE.apk", ""));
		Robolectric.buildActivity(TabBarActivity.class).setup();
		assertTrue(waitFor(() -> dialog() != null && "记账本 8".equals(String.valueOf(shadowOf(dialog()).getTitle()))));
		ok(dialog());
		assertEquals("https://127.0.0.1:1/datas/PelmeBexE.apk",
				shadowOf(app).getNextStartedService().getStringExtra("pelmebex.so.util.thread.DownAppServer.url"));
	}

	@Test
	public void updateCheckFromMoreSaysLatestWhenTheServerHasNothingNewer() throws Exception {
		// With code 7 the check reports that no update is needed; the trailing space is part of
		// the expected text.
		startServerWith("update.json", update(7, "/datas/PelmeBexE.apk", ""));
		tapRow(openMore(), "产品更新");
		assertTrue(waitFor(() -> showing("当前版本是最新版本,不需要更新 ")));
	}

	@Test
	public void updateAtStartFallsBackToTheBackupUrlThenToTheBrowser() throws Exception {
		// The primary address fails because gone.apk is missing, so the file that arrives must
		// match the backup address's somusic.apk.
		startServerWith("update.json", update(8, "/datas/gone.apk", "/datas/somusic.apk"));
		Robolectric.buildActivity(TabBarActivity.class).setup();
		assertTrue(waitFor(() -> dialog() != null && "记账本 8".equals(String.valueOf(shadowOf(dialog()).getTitle()))));
		ok(dialog());
		Intent service = runDownload();
		assertTrue(waitFor(() -> broadcast(OK) != null));
		File apk = new File(broadcast(OK).getStringExtra("pelmebex.so.util.thread.DownAppServer.downpppfile"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/datas/somusic.apk").toPath()), Files.readAllBytes(apk.toPath()));

		// with the server gone, the download fails and the browser is given the address
		server.stop();
		// Clearing the field makes base() fail from here on, since no server is left.
		server = null;
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// Start id 2 runs the same intent again, now with both addresses unreachable.
		Robolectric.buildService(DownAppServer.class, service).create().startCommand(0, 2);
		assertTrue(waitFor(() -> broadcast(FAIL) != null));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser is given the primary address, not the backup.
		assertTrue(browser.getDataString(), browser.getDataString().endsWith("/datas/gone.apk"));
	}
}
