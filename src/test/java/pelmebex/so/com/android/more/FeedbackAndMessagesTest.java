/*
 * Tests sending feedback and the paged, searchable lists of feedback and messages against the
 * local server. Lists show ten rows per page followed by a 获取更多 footer. The helpers count data
 * rows without footers, click the footer and run a keyword search. One test races a page load
 * against a search on both list screens.
 */
package pelmebex.so.com.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.AdviceActivity;
import pelmebex.so.com.android.activitys.MoreActivity;
import pelmebex.so.com.android.note.Advice;
import pelmebex.so.com.android.note.AdviceListActivity;
import pelmebex.so.com.android.note.Note;
import pelmebex.so.com.android.note.NoteListActivity;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.net.HttpClient;

public class FeedbackAndMessagesTest extends MoreTestBase {

	private static int rows(ListView list) {
		// Footers are left out of the count, so the result is data rows only.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.com_lv);
	}

	/** Clicks the list's "获取更多" footer as a user would. */
	private static void loadMore(ListView list) {
		// Footers follow the rows, so the adapter's last position is the footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static void search(Activity screen, String keyword) {
		((EditText) screen.findViewById(R.id.txt_key)).setText(keyword);
		click(screen, R.id.btn_search);
	}

	@Test
	public void feedbackOfTwoCharactersIsSentThenThanked() throws Exception {
		startServer();
		AppSettings.setUserId(app, "1001");
		MoreActivity more = openMore();
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, tapRow(more, "意见反馈")).setup().get();
		EditText text = (EditText) advice.findViewById(R.id.txt_info);
		// A single character is refused with a prompt.
		text.setText("好");
		click(advice, R.id.btn_ok);
		assertEquals("请输入你的忠实意见", message(dialog()));

		text.setText("好用");
		click(advice, R.id.btn_ok);
		// Two characters are accepted. Pressing OK on the thanks dialog finishes the screen.
		assertTrue(waitFor(() -> showing("谢谢你的意见,我们会尽快处理")));
		ok(dialog());
		assertTrue(advice.isFinishing());

		AdviceListActivity mine = Robolectric.buildActivity(AdviceListActivity.class, tapRow(more, "我的反馈")).setup().get();
		// The feedback list then shows the one item sent for user 1001.
		assertTrue(waitFor(() -> rows(list(mine)) == 1));
		assertEquals("好用", ((Advice) list(mine).getItemAtPosition(0)).content);
	}

	@Test
	public void myFeedbackLoadsPageByPageAndFindsByKeyword() throws Exception {
		startServer();
		AppSettings.setUserId(app, "1001");
		// Eleven items are posted straight to the server for user 1001; only the third contains
		// 希望.
		for (int i = 1; i <= 11; i++) {
			String info = i == 3 ? "希望 增加图表" : "第" + i + "条意见";
			assertNotNull(new HttpClient().fetch(AppConfig.adviceUrl + "?info=" + URLEncoder.encode(info, "utf-8") + "&UserID=1001"));
		}
		AdviceListActivity mine = Robolectric.buildActivity(AdviceListActivity.class).setup().get();
		ListView list = list(mine);
		// The first page holds ten rows; loading more adds the eleventh.
		assertTrue(waitFor(() -> rows(list) == 10));
		loadMore(list);
		assertTrue(waitFor(() -> rows(list) == 11));

		// The search returns only the third item.
		search(mine, "希望 增加");
		assertTrue(waitFor(() -> rows(list) == 1));
		assertEquals("希望 增加图表", ((Advice) list.getItemAtPosition(0)).content);

		// The OK button on the list opens the write-feedback screen.
		click(mine, R.id.btn_ok);
		Intent write = shadowOf(mine).getNextStartedActivity();
		assertEquals(AdviceActivity.class.getName(), write.getComponent().getClassName());
	}

	@Test
	public void aSearchWhileTheNextPageIsComingShowsOnlyWhatItFinds() throws Exception {
		startServer();
		AppSettings.setUserId(app, "1001");
		for (int i = 1; i <= 11; i++) {
			String info = i == 3 ? "希望增加图表" : "第" + i + "条意见";
			assertNotNull(new HttpClient().fetch(AppConfig.adviceUrl + "?info=" + URLEncoder.encode(info, "utf-8") + "&UserID=1001"));
		}
		// Each screen is paired with a keyword that matches one item on the server.
		Class<?>[] screens = { NoteListActivity.class, AdviceListActivity.class };
		String[] keywords = { "提醒", "希望" };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertTrue(waitFor(() -> rows(list(screen)) == 10));
			// the second page arrives after the user has typed a keyword and tapped search
			loadMore(list(screen));
			// The sleeps let both the page response and the search response arrive. Idling then
			// runs the posted list updates. Exactly one row must remain, so the late page is not
			// shown alongside the search result.
			Thread.sleep(500);
			search(screen, keywords[i]);
			assertTrue(waitFor(() -> rows(list(screen)) > 0));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, rows(list(screen)));
		}
	}

	@Test
	public void myMessagesLoadPageByPageToTheLastAndFindByKeyword() throws Exception {
		startServer();
		NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class, tapRow(openMore(), "我的信息")).setup().get();
		ListView list = list(notes);
		assertTrue(waitFor(() -> rows(list) == 10));
		loadMore(list);
		// The messages span twelve items, so the second page adds two.
		assertTrue(waitFor(() -> rows(list) == 12));
		loadMore(list);
		// Loading past the last page shows a toast and removes the footer.
		assertEquals("已经更新到最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getFooterViewsCount());

		search(notes, "提醒");
		assertTrue(waitFor(() -> rows(list) == 1));
		assertEquals("记账提醒功能上线", ((Note) list.getItemAtPosition(0)).title);
	}
}
