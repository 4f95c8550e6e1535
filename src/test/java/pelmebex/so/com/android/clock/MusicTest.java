/*
 * Tests the ring picker and the music service. The first test fills the fake store and marks a
 * saved choice. It then walks the picker's tabs, row taps, play buttons, alarm preview and final
 * select, checking what goes to `MusicService`, `AlarmService` and the video dialog, and the
 * result handed back. The second test sends `MusicService` op-coded commands directly and records
 * its play, stop and currentTime broadcasts. It ends with phone call state changes.
 */
package pelmebex.so.com.android.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.clock.helper.AlarmService;
import pelmebex.so.com.android.music.MusicSelectActivity;
import pelmebex.so.util.music.MusicItem;
import pelmebex.so.util.music.MusicService;
import pelmebex.so.util.music.RingtoneLoader;

/** Ring selection and the music service. */
public class MusicTest extends ClockTestBase {

	@Test
	public void ringSelectionListsTabsPlaysPreviewsAndReturnsTheChoice() {
		// Five media rows: songs 11 (200 s) and 12 (5 s), video 21 (60 s), and ringtones 7 and 8.
		media("audio", 11, "清晨的歌曲", 200);
		media("audio", 12, "短", 5); // ten seconds or less is no ring
		media("video", 21, "日出", 60);
		media("ringtone", 7, "铃一", 5);
		media("ringtone", 8, "铃二", 5);
		MusicItem saved = new MusicItem(); // the editor's saved choice: the second ringtone
		saved.id = 1;
		saved.category = -1;
		MusicSelectActivity.selectedItems.add(saved);
		MusicSelectActivity ring = open(MusicSelectActivity.class, null);
		// The All tab shows four rows because the 5-second song is left out, in the order song,
		// video, ringtone, ringtone. Row 3 arrives with selected set to 1 from the saved item.
		assertEquals(4, rowCount(ring));
		assertEquals(1, ((MusicItem) ((ListView) ring.findViewById(R.id.com_listview)).getAdapter().getItem(3)).selected);
		int[] tabs = { R.id.rd_music, R.id.rd_video, R.id.rd_ringtone, R.id.rd_all };
		// Expected row counts per tab. The loop ends on the All tab, so the positions used below
		// index the full four-row list.
		int[] counts = { 1, 1, 2, 4 };
		for (int i = 0; i < tabs.length; i++) {
			ring.findViewById(tabs[i]).performClick();
			assertEquals(counts[i], rowCount(ring));
		}

		tapRow(ring, 0); // a song plays through the music service, and stops
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
		// The defaults 0 and 9 make a missing extra fail the check. The expected values are op 1,
		// song 11, class 0.
		assertEquals("1/11/0", play.getIntExtra("op", 0) + "/" + play.getIntExtra("id", 0) + "/" + play.getIntExtra("class", 9));
		tapRow(ring, 0);
		// A second tap on the playing row sends op 4. The service test below shows op 4 followed
		// by a stop broadcast.
		assertEquals(4, shadowOf(app).getNextStartedService().getIntExtra("op", 0));
		tapRow(ring, 2); // a ringtone plays itself
		// The first loaded ringtone is the one at row 2, and the screen keeps it in its ringtone
		// field.
		assertSame(RingtoneLoader.getInstance(app).getRingtones().get(0), ring.ringtone);
		tapRow(ring, 1); // a video plays in the video dialog
		IntentForResult video = shadowOf(ring).getNextStartedActivityForResult();
		assertEquals(DialogVideoClockActivity.class.getName(), video.intent.getComponent().getClassName());
		assertEquals(21, video.intent.getIntExtra("id", 0));
		// the play buttons: one ringtone, another, then the first again plays the first
		row(ring, 2).findViewById(R.id.img_view).performClick();
		row(ring, 3).findViewById(R.id.img_view).performClick();
		row(ring, 2).findViewById(R.id.img_view).performClick();
		// The same instance as before, so returning to the first button plays the first ringtone
		// again instead of keeping the second.
		assertSame(RingtoneLoader.getInstance(app).getRingtones().get(0), ring.ringtone);

		// Two items are now ticked, the song and the saved ringtone. The preview below carries the
		// song's id 11 and class 0.
		row(ring, 0).findViewById(R.id.img_status).performClick(); // tick the song as well
		ring.findViewById(R.id.btn_view).performClick(); // preview the alarm with the first ticked
		Intent preview = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService.class.getName(), preview.getComponent().getClassName());
		assertEquals("true/11/0", preview.getBooleanExtra("playmusic", false) + "/" + preview.getIntExtra("id", 0) + "/"
				+ preview.getIntExtra("class", 9));

		ring.findViewById(R.id.rd_ringtone).performClick(); // the song stays chosen on the ringtone tab
		ring.findViewById(R.id.btn_select).performClick();
		// The screen returns result code 16 to its caller.
		assertEquals(16, shadowOf(ring).getResultCode());
		// The returned name joins the choices with a comma. The ringtone's name 铃二 comes back cut
		// to 铃 plus an ellipsis.
		assertEquals("清晨的歌曲,铃...", shadowOf(ring).getResultIntent().getStringExtra("name"));
		// Switching to the ringtone tab did not drop the song, so both choices stay in the shared
		// static list.
		assertEquals(2, MusicSelectActivity.selectedItems.size());
	}

	@Test
	public void musicServicePlaysPausesResumesStopsWalksItsListAndBroadcasts() {
		media("audio", 11, "一", 200);
		media("audio", 12, "二", 200);
		final ArrayList<String> heard = new ArrayList<String>();
		// One receiver covers all three actions. It records the last segment of the action and the
		// id, plus /allTime for progress, e.g. "currentTime 11/30000".
		IntentFilter filter = new IntentFilter("pelmebex.so.util.music.play");
		filter.addAction("pelmebex.so.util.music.stop");
		filter.addAction("pelmebex.so.util.music.currentTime");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				String a = i.getAction();
				heard.add(a.substring(a.lastIndexOf('.') + 1) + " " + i.getIntExtra("id", 0)
						+ (a.endsWith("currentTime") ? "/" + i.getIntExtra("allTime", 0) : ""));
			}
		}, filter);
		// Only created here; every command reaches the service through `startCommand`.
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
		// Op 16 hands over the playlist 11, 12, which the later next and previous steps walk.
		service.withIntent(command(16, 0).putExtra("list", new int[] { 11, 12 })).startCommand(0, 1);
		// Each step is an op, an id and a broadcast expected after it. Op 1 gives play 11, 3 gives
		// stop 11, and 2 gives play 11 again. Op 6 then gives play 12, 5 gives play 11, 4 gives
		// stop 11, and op 1 plays 11 once more.
		String[][] steps = { { "1", "11", "play 11" }, { "3", "0", "stop 11" }, { "2", "0", "play 11" },
				{ "6", "0", "play 12" }, { "5", "0", "play 11" }, { "4", "0", "stop 11" }, { "1", "11", "play 11" } };
		for (String[] step : steps) {
			heard.clear();
			service.withIntent(command(Integer.parseInt(step[0]), Integer.parseInt(step[1]))).startCommand(0, 1);
			// Idling delivers the broadcasts the command posted before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(step[0] + " " + heard, heard.contains(step[2]));
			if (step[0].equals("1")) {
				// After one second of fake time, a progress broadcast carries the 30000 ms length
				// set for every file in the base class.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				assertTrue(heard.toString(), heard.contains("currentTime 11/30000"));
			}
		}
		// a call comes in: the song pauses, stays paused while the call is answered, and plays on after it
		String[][] call = { { "" + TelephonyManager.CALL_STATE_RINGING, "[stop 11]" },
				{ "" + TelephonyManager.CALL_STATE_OFFHOOK, "[]" }, { "" + TelephonyManager.CALL_STATE_IDLE, "[play 11]" } };
		for (String[] state : call) {
			heard.clear();
			// Sets the call state on the shadow `TelephonyManager`, then sends the state-change
			// broadcast that the service is expected to react to.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(Integer.parseInt(state[0]));
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			// The whole recorded list must match: ringing gives only stop 11, answering gives
			// nothing, and idle gives play 11.
			assertEquals(state[0], state[1], heard.toString());
		}
	}

	/** A command as the alarm and the ring screen send it, in list mode, for songs (class 0). */
	Intent command(int op, int id) {
		return new Intent(app, MusicService.class).putExtra("flag", 1).putExtra("op", op).putExtra("class", 0).putExtra("id", id);
	}
}
