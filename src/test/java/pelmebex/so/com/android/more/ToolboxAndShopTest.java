/*
 * Drives the toolbox list, its app download and launch, and the shop tab's web page through
 * Robolectric. Each test builds fresh activities and reads what the app produced from the
 * application shadow: started services and activities, broadcasts, dialogs and toasts. The
 * download service is never started by the framework, so tests build it by hand from the captured
 * service intent; this lets them choose when the download runs and whether a server answers. Work
 * on background threads is awaited with waitFor polling a condition, while main-looper work is
 * flushed with idle().
 */
package pelmebex.so.com.android.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.MyProductActivity;
import pelmebex.so.com.android.activitys.PinPaiActivity;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.com.android.adapter.ProductAdapter;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.update.AppEntry;
import pelmebex.so.util.common.PrefsHelper;
import pelmebex.so.util.thread.DownAppServer;

public class ToolboxAndShopTest extends MoreTestBase {

	/**
	 * The saved update reply is the source of the toolbox rows, so it must be in the prefs before
	 * the toolbox is built.
	 */
	@Test
	public void toolboxListsAppsWithIconsAndATapDownloadsOrOpensOne() throws Exception {
		// the update reply the check saved is read again here
		PrefsHelper.getInstance(app).putString("UpdateInfo", new String(Files.readAllBytes(new File("stubs/data/update.json").toPath()), "utf-8"));
		// The intent the More row started is passed into buildActivity, so the toolbox sees
		// exactly the extras that row set.
		MyProductActivity box = Robolectric.buildActivity(MyProductActivity.class, tapRow(openMore(), "更多")).setup().get();
		ListView list = (ListView) box.findViewById(R.id.com_listview);
		assertEquals(10, list.getAdapter().getCount());
		// getView with a null convertView inflates a new row, so the title and icon checked are
		// the ones the adapter binds for entry 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("悠米铃声", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.item_img)).getDrawable());

		// The first tap only asks for confirmation; the service starts once OK is pressed.
		shadowOf(list).performItemClick(0);
		assertEquals("你确定下载[悠米铃声]吗?", message(dialog()));
		ok(dialog());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("pelmebex.so.util.thread.DownAppServer", service.getComponent().getClassName());
		assertTrue(service.getStringExtra("pelmebex.so.util.thread.DownAppServer.url").endsWith("/datas/somusic.apk"));
		// A second tap while that download is pending shows a notice instead of asking again.
		shadowOf(list).performItemClick(0);
		assertEquals("下载[悠米铃声]正在进行中", message(dialog()));
		// the notice only tells; its OK starts no second download
		ok(dialog());
		assertNull(shadowOf(app).getNextStartedService());
		// with no server there the download fails, and the browser is sent to the server the setting names
		Robolectric.buildActivity(TabBarActivity.class).setup();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// startCommand(0, 1) passes flags 0 and start id 1, as a host would for a first start.
		Robolectric.buildService(DownAppServer.class, service).create().startCommand(0, 1);
		// The download runs off the main thread, so the failure broadcast is polled for rather
		// than expected at once.
		assertTrue(waitFor(() -> broadcast(FAIL) != null));
		// The browser is given the address at port 1, where nothing is listening.
		assertEquals("http://127.0.0.1:1/datas/somusic.apk", shadowOf(app).getNextStartedActivity().getDataString());

		// Registering a package with this name marks row 3's app as installed, so tapping it
		// launches that app instead of offering a download.
		PackageInfo weather = new PackageInfo();
		weather.packageName = "www.android.soweather";
		shadowOf(app.getPackageManager()).installPackage(weather);
		shadowOf(list).performItemClick(3);
		Intent open = shadowOf(box).getNextStartedActivity();
		assertEquals("www.android.soweather", open.getComponent().getPackageName());
		assertEquals("www.so.clock.android.activitys.TabBarActivity", open.getComponent().getClassName());

		// as tab tid3 it has no back button
		box = Robolectric.buildActivity(MyProductActivity.class, new Intent(app, MyProductActivity.class).putExtra("type", 1)).setup().get();
		assertEquals(View.GONE, box.findViewById(R.id.btn_cancel).getVisibility());
	}

	@Test
	public void anAppIconFromTheServerIsLoadedInTheBackground() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7 by 5 PNG is encoded on the JVM side; checking width 7 later proves these served
		// bytes were decoded, not some default image.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// The icon file in the copied data folder is overwritten with these bytes.
		startServerWith("datas/icon.png", png.toByteArray());
		MyProductActivity box = Robolectric.buildActivity(MyProductActivity.class).setup().get();
		AppEntry entry = new AppEntry();
		entry.name = "新程序";
		entry.iconUrl = base() + "/datas/icon.png";
		ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
		apps.add(entry);
		// getView starts the icon load in the background; the entry's iconDrawable is filled in
		// once it finishes.
		View row = new ProductAdapter(box, apps).getView(0, null, (ListView) box.findViewById(R.id.com_listview));
		assertTrue(waitFor(() -> entry.iconDrawable != null));
		assertEquals(7, ((BitmapDrawable) entry.iconDrawable).getBitmap().getWidth());
		// The loaded drawable goes onto the row image as its background, not as its image source.
		assertSame(entry.iconDrawable, row.findViewById(R.id.item_img).getBackground());
	}

	@Test
	public void shopTabShowsWhenTheUpdateSaysSoAndLoadsTheShopPage() throws Exception {
		startServer();
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		// Before any update reply has been saved, the shop tab stays hidden.
		assertEquals(View.GONE, tabs.findViewById(R.id.btn_tag2).getVisibility());
		// The dialog appearing marks the update check as done, by which point the shop flag has
		// been saved.
		assertTrue(waitFor(() -> dialog() != null));
		assertTrue(AppSettings.isOpenShop(app));

		// A second tab bar reads the saved flag during setup, so this time the shop tab shows.
		tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.btn_tag2).getVisibility());
		tabs.findViewById(R.id.btn_tag2).performClick();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// The current tab's content intent is fed to a separately built shop activity, as the tab
		// host would start it.
		Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		PinPaiActivity shop = Robolectric.buildActivity(PinPaiActivity.class, tab).setup().get();
		WebView web = (WebView) shop.findViewById(R.id.webview);
		// Only the prefix is checked because the usernoex value after it comes from settings.
		assertTrue(shadowOf(web).getLastLoadedUrl(),
				shadowOf(web).getLastLoadedUrl().startsWith(base() + "/mobile/?from=android&appsource=1&usernoex="));

		View refresh = shop.findViewById(R.id.btn_refresh);
		// Refresh stays disabled until a page finishes; the WebView here loads nothing, so
		// onPageFinished is called by hand.
		assertFalse(refresh.isClickable());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(refresh.isClickable());
		click(shop, R.id.btn_refresh);
		// One reload is counted, and refresh is disabled again until the next page finish.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertFalse(refresh.isClickable());
	}

	@Test
	public void anApkLinkInTheShopDownloadsAndAFailureOffersTheBrowser() throws Exception {
		startServer();
		// Pointing the shop URL at the running server makes the page and any links resolve against
		// it.
		AppSettings.setPinPaiUrl(app, base() + "/mobile/?from=android&appsource=1&usernoex=reader01");
		PinPaiActivity shop = Robolectric.buildActivity(PinPaiActivity.class).setup().get();
		WebView web = (WebView) shop.findViewById(R.id.webview);
		WebViewClient page = shadowOf(web).getWebViewClient();

		// Starting a page whose address ends in .apk is treated as a download: a toast shows and
		// the download service is started.
		page.onPageStarted(web, base() + "/datas/somusic.apk", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("开始下载,请等待", ShadowToast.getTextOfLatestToast());
		runDownload();
		assertTrue(waitFor(() -> broadcast(OK) != null));
		File apk = new File(broadcast(OK).getStringExtra("pelmebex.so.util.thread.DownAppServer.downpppfile"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/datas/somusic.apk").toPath()), Files.readAllBytes(apk.toPath()));

		// This file is not in the data folder, so this second download fails.
		page.onPageStarted(web, base() + "/datas/gone.apk", null);
		shadowOf(Looper.getMainLooper()).idle();
		runDownload();
		assertTrue(waitFor(() -> showing("下载失败,是否用浏览器下载?")));
		// Earlier started activities are drained so the one read after OK is the browser intent.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		ok(dialog());
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(base() + "/datas/gone.apk", browser.getDataString());
	}
}
