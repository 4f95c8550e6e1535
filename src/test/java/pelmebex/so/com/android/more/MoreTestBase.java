package pelmebex.so.com.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import pelmebex.so.com.android.AppTestBase;
import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.MoreActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.util.thread.DownAppServer;
import stubs.StubServer;

/** The More tab and what the tests of its jobs share: its rows, the dialogs they show, a stand-in with changed data. */
abstract class MoreTestBase extends AppTestBase {

	static MoreActivity openMore() {
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	static boolean hasRow(MoreActivity more, String title) {
		return rowOf(more, title) >= 0;
	}

	/** Taps the More row with this title and returns the intent it started (null when it started none). */
	static Intent tapRow(MoreActivity more, String title) {
		int row = rowOf(more, title);
		assertTrue("no row " + title, row >= 0);
		ListView list = (ListView) more.findViewById(R.id.com_listview);
		shadowOf(list).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(more).getNextStartedActivity();
	}

	private static int rowOf(MoreActivity more, String title) {
		ListView list = (ListView) more.findViewById(R.id.com_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((SettingItem) list.getAdapter().getItem(i)).title)) {
				return i;
			}
		}
		return -1;
	}

	static final String OK = "pelmebex.so.util.thread.DownAppServer.downpppok";
	static final String FAIL = "pelmebex.so.util.thread.DownAppServer.downpppfail";

	/** The newest broadcast with this action, or null. */
	Intent broadcast(String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** Takes the service intent the app started and runs the download service on it as the host would. */
	Intent runDownload() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownAppServer.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(DownAppServer.class, service).create().startCommand(0, 1);
		return service;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	static boolean showing(String message) {
		AlertDialog d = dialog();
		return d != null && d.isShowing() && message.equals(message(d));
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the stand-in on a copy of its data folder with these files (name, text or bytes) replaced. */
	StubServer startServerWith(Object... files) throws Exception {
		Path data = Files.createTempDirectory("b9data");
		Path from = new File("stubs/data").toPath();
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
			Path to = data.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(to);
			} else {
				Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		for (int i = 0; i < files.length; i += 2) {
			Object content = files[i + 1];
			Files.write(data.resolve((String) files[i]),
					content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.UTF_8));
		}
		server = StubServer.start(0, data.toFile());
		System.setProperty("pelmebex.server", base());
		return server;
	}

	String base() {
		if (server == null) {
			fail("no stand-in");
		}
		return "http://127.0.0.1:" + server.port();
	}
}
