/*
 * Drives the reminder screens through Robolectric over a fake media store. The store answers each
 * query from an in-memory row list. Before each test, `setUpMedia` empties that list and resets
 * the static state of the ringtone loader, the music selection and the music service. A test adds
 * its own media with `media()` before opening the screen that queries the store. The remaining
 * helpers open screens, follow intents started for a result, hand results back, tap or render list
 * rows, and press buttons on the latest alert dialog.
 */
package pelmebex.so.com.android.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import pelmebex.so.com.android.AppTestBase;
import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.MoreActivity;
import pelmebex.so.com.android.music.MusicSelectActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.util.music.MusicService;
import pelmebex.so.util.music.RingtoneLoader;

/** Screens of the reminder area driven as the host would, over a device whose media store holds the rows a test adds. */
public abstract class ClockTestBase extends AppTestBase {

	/** The device's media store: external audio and video, and the internal ringtones RingtoneManager lists. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static, so every query and every screen in a test sees the same rows. The list is
		 * emptied again before each test.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>(); // kind, id, title, duration ms

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// The kind is chosen from the path. Paths starting with /internal give ringtones and
			// paths containing /video/ give videos. An external query whose selection mentions
			// is_ringtone gets "none", which no row has, so it returns an empty cursor. Anything
			// else is audio, e.g. an external audio query with a null selection.
			String path = uri.getPath();
			String kind = path.startsWith("/internal") ? "ringtone" : path.contains("/video/") ? "video"
					: sel != null && sel.contains("is_ringtone") ? "none" : "audio";
			MatrixCursor c = new MatrixCursor(cols);
			for (Object[] r : rows) {
				// When the path ends in a numeric segment, only the row with that id passes, e.g.
				// a query ending in /11 returns row 11 alone.
				if (!r[0].equals(kind) || (path.matches(".*/\\d+") && !path.endsWith("/" + r[1]))) {
					continue;
				}
				// Values follow the caller's column order. _id gets the id, duration gets the
				// milliseconds, and _data gets a path under /sdcard/ built from the title. Every
				// other column gets the title.
				Object[] v = new Object[cols.length];
				for (int i = 0; i < cols.length; i++) {
					// RingtoneManager reads the base uri from its third column
					v[i] = cols[i].equals("_id") ? r[1] : kind.equals("ringtone") && i == 2 ? "content://media/internal/audio/media"
							: cols[i].equals("duration") ? r[3] : cols[i].equals("_data") ? "/sdcard/" + r[2] : r[2];
				}
				c.addRow(v);
			}
			// Never null; a query that matches nothing returns a cursor with no rows.
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Read-only provider: type lookups and inserts give null, and delete and update report
			// zero rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUpMedia() throws Exception {
		// Cleared first because the list is static and would otherwise carry media over from an
		// earlier test.
		MediaStoreProvider.rows.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// every media file plays for 30 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// Nulls the static field named instance in `RingtoneLoader`, so a loader kept from an
		// earlier test is not reused.
		Field loader = RingtoneLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null);
		// The selection, current ringtone and playlist are static too, so each is reset for the
		// same reason.
		MusicSelectActivity.selectedItems.clear();
		MusicService.currentRingtone = null;
		MusicService.playlist.clear();
	}

	static void media(String kind, int id, String title, int seconds) {
		// Seconds become milliseconds, e.g. 200 gives 200000.
		MediaStoreProvider.rows.add(new Object[] { kind, id, title, seconds * 1000 });
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// `setup()` takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The reminder hub, reached from the More tab's 记账提醒 row. */
	static ClockMainActivity openHub() {
		// Every row titled 记账提醒 is clicked. The hub is then opened with the intent More started.
		MoreActivity more = open(MoreActivity.class, null);
		ListView list = (ListView) more.findViewById(R.id.com_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("记账提醒".equals(((SettingItem) list.getAdapter().getItem(i)).title)) {
				shadowOf(list).performItemClick(i);
			}
		}
		return open(ClockMainActivity.class, shadowOf(more).getNextStartedActivity());
	}

	/** The screen the activity started for a result, opened. */
	static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
		// Takes the next intent started for a result off the queue. It fails fast, naming the
		// component, when that intent targets another screen.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		if (!intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return open(screen, intent);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	static void answer(Activity caller, Activity callee) {
		// Robolectric finds the request code from the intent the callee was started with. The
		// callee must therefore have been opened with that intent, as `openStarted` does.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	static void tapRow(Activity a, int position) {
		shadowOf((ListView) a.findViewById(R.id.com_listview)).performItemClick(position);
	}

	/** A row of the screen's list as the list shows it. */
	static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.com_listview);
		// A new view from the adapter with no recycled view. Clicking its children runs whatever
		// listeners the adapter attached while binding.
		return list.getAdapter().getView(position, null, list);
	}

	static int rowCount(Activity a) {
		return ((ListView) a.findViewById(R.id.com_listview)).getAdapter().getCount();
	}

	static String latestDialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void pressDialog(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Idles the main looper so work posted by the button's handler has run before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void confirm() {
		pressDialog(DialogInterface.BUTTON_POSITIVE);
	}
}
