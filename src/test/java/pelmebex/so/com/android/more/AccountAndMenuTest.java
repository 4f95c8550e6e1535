/*
 * Tests account and More-menu screens against the local test server. It covers registering from
 * More and the length checks that refuse bad input. It also covers login with a wrong and a right
 * password, the share and Excel export rows, and the help screen's title and text.
 */
package pelmebex.so.com.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.HelpInfoActivity;
import pelmebex.so.com.android.activitys.MoreActivity;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.user.UserLoginActivity;
import pelmebex.so.com.android.user.UserRegisterActivity;

public class AccountAndMenuTest extends MoreTestBase {

	/**
	 * The register and login screens share these field ids, so one helper fills both.
	 */
	private static void type(android.app.Activity screen, String account, String password) {
		((EditText) screen.findViewById(R.id.edit_login_phone_num)).setText(account);
		((EditText) screen.findViewById(R.id.edit_login_password)).setText(password);
	}

	@Test
	public void registerFromMoreStoresTheAccountAndTheRowGoes() throws Exception {
		// Registration talks to the server, so it must be running first.
		startServer();
		MoreActivity more = openMore();
		tapRow(more, "注册账号");
		ShadowActivity.IntentForResult started = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(UserRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		// started for its result, so the row can go once it comes
		assertEquals(1, started.requestCode);

		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, started.intent).setup().get();
		type(register, "reader01", "secret1");
		click(register, R.id.btn_member_login);
		// Waits until the screen finishes. Then the result code 1 and the stored user number and
		// id are checked.
		assertTrue(waitFor(register::isFinishing));
		assertEquals(1, shadowOf(register).getResultCode());
		assertEquals("reader01", AppSettings.getUserNo(app));
		assertFalse(AppSettings.getUserId(app).isEmpty());

		// The result is handed back with the intent More started. Once More receives it, the 注册账号
		// row is gone.
		shadowOf(more).receiveResult(started.intent, shadowOf(register).getResultCode(), null);
		assertFalse(hasRow(more, "注册账号"));
	}

	@Test
	public void registerRefusesAccountsOutside6To12AndPasswordsUnder6() {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		// Each case is refused with its message: a 5-character and a 13-character account, and a
		// 5-character password. Valid lengths are 6 to 12 for the account and at least 6 for the
		// password.
		String[][] refused = { { "abc12", "secret1", "账号不能少于6位且不能大于12位" },
				{ "abcdefghijklm", "secret1", "账号不能少于6位且不能大于12位" }, { "abc123", "12345", "密码不能少于6位" } };
		for (String[] r : refused) {
			type(register, r[0], r[1]);
			click(register, R.id.btn_member_login);
			assertEquals(r[2], message(dialog()));
		}
		// No refused attempt finishes the screen or stores a user.
		assertFalse(register.isFinishing());
		assertEquals("", AppSettings.getUserNo(app));
	}

	@Test
	public void logInRefusesAWrongPasswordAndOpensTheTabsWithTheRightOne() throws Exception {
		startServer();
		// Creates the account on the server directly (type 1) so that only the login screen is
		// under test.
		assertEquals(1, RecordPager.requestLoginByType(app, "reader02", "secret2", 1).result);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent(app, UserLoginActivity.class))
				.setup().get();
		type(login, "reader02", "wrong22");
		click(login, R.id.btn_member_login);
		// A wrong password shows 密码错误 and stores nothing.
		assertTrue(waitFor(() -> showing("密码错误")));
		assertEquals("", AppSettings.getUserNo(app));

		type(login, "reader02", "secret2");
		click(login, R.id.btn_member_login);
		assertTrue(waitFor(login::isFinishing));
		// The right password finishes the login screen and opens the tab bar.
		assertEquals(TabBarActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("reader02", AppSettings.getUserNo(app));
	}

	@Test
	public void shareHandsOnTheLinkAndExcelExportShowsHowTo() {
		AppSettings.setUserId(app, "1001");
		MoreActivity more = openMore();
		// The share row starts a chooser wrapping a SEND intent. The text ends with the download
		// link, whose uid is the 1001 set above.
		Intent chooser = tapRow(more, "推荐分享");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// the link goes to this machine (the address setting), with the user id
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
				send.getStringExtra(Intent.EXTRA_TEXT).endsWith("下载地址:http://127.0.0.1:1/datas/PelmeBexE.apk?uid=1001"));

		tapRow(more, "电脑导出excel数据");
		assertTrue(message(dialog()).contains("可导出excel"));
	}

	@Test
	public void helpShowsItsTitleAndTheTextItIsGiven() {
		HelpInfoActivity help = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
		// With no extras the screen shows the default title 使用帮助.
		assertEquals("使用帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
		Intent intent = new Intent(app, HelpInfoActivity.class).putExtra("title", "记账提醒").putExtra("info", "每天定时提醒你记账");
		help = Robolectric.buildActivity(HelpInfoActivity.class, intent).setup().get();
		assertEquals("记账提醒", ((TextView) help.findViewById(R.id.title)).getText().toString());
		assertEquals("每天定时提醒你记账", ((TextView) help.findViewById(R.id.txt_info)).getText().toString());
	}
}
