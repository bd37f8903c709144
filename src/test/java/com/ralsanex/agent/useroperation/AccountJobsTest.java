/*
 * Runs the login flows of the main menu, whose ViewFlipper shows child 0 when logged out and child
 * 1 when logged in. A login comes either from typing into the form or from credentials stored in
 * the user SharedPreferences, which the menu reads as it starts. The helpers set up one or the
 * other around creating the activity. Tests then wait on the name label, since figures arrive
 * asynchronously. They check the labels, the stored agent id, the listener count after destroy and
 * what logout clears. LoginState resets the shared statics before and after each test.
 */
package com.ralsanex.agent.useroperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.MainMenuActivity;
import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;
import com.ralsanex.testsupport.Served;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login (J5), auto-login (J4), the logged-in dashboard (J6) and logout (J8) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Fetched again in loggedOut because Robolectric gives every test its own application
	 * instance.
	 */
	private Application app;
	/**
	 * Set by each test or by storedLogin; the text and shownMenu helpers read from it, so it must
	 * exist before they are called.
	 */
	private MainMenuActivity menu;

	@Before
	@After
	public void loggedOut() throws Exception {
		LoginState.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private String text(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/**
	 * Child 0 is the logged-out page and child 1 the logged-in page, as the assertions after login
	 * and logout show.
	 */
	private int shownMenu() {
		return ((ViewFlipper) menu.findViewById(R.id.menu_viewflipper)).getDisplayedChild();
	}

	/**
	 * Fills both fields, even with empty strings, then clicks login; the empty-field checks toast
	 * at once without a server round trip.
	 */
	private void login(String name, String password) {
		((EditText) menu.findViewById(R.id.unlogin_edit_usename)).setText(name);
		((EditText) menu.findViewById(R.id.unlogin_edit_password)).setText(password);
		menu.findViewById(R.id.unlogin_login).performClick();
	}

	/**
	 * The preferences are committed before setupActivity because the menu reads them during
	 * start-up to log in again.
	 */
	private void storedLogin(String agentId, String name, String password) {
		app.getSharedPreferences("user", 0).edit().putString("agent_id", agentId).putString("name", name)
				.putString("password", password).commit();
		menu = Robolectric.setupActivity(MainMenuActivity.class);
	}

	@Test
	public void loginShowsTheAgentsFiguresAndTheUserCentreBadges() throws Exception {
		menu = Robolectric.setupActivity(MainMenuActivity.class);
		login("agent01", "123456");
		// Waits for the page switch and the name together, so the label checks that follow read
		// filled values.
		Async.until(() -> shownMenu() == 1 && "王建国".equals(text(R.id.menu_text_name)));
		assertEquals("朝阳门店", text(R.id.menu_text_renzheng));
		assertEquals("诚信通：3年", text(R.id.menu_text_cxt));
		assertEquals("认证房发布率", text(R.id.textViewfabu));
		assertEquals("65%", text(R.id.menu_text_fabulv));
		// This certified account gets the certified-listing wording and figures; the next test
		// shows an ordinary account's wording.
		assertEquals("(可用20发布13套)", text(R.id.menu_text_fabuinfo));
		assertEquals("认证剩余刷新:63", text(R.id.menu_button_identifionsurplus));
		assertEquals("专属顾问 刘静：13800138001", text(R.id.menu_text_phone));
		assertEquals("3", text(R.id.menu_text_portnum));
		assertEquals("1", text(R.id.menu_text_housenum));
		assertEquals("3", text(R.id.usercenter_port_checkNum));
		assertEquals("1", text(R.id.usercenter_identify_checkNum));
		// A successful login stores the agent id for the next start.
		assertEquals("1001", app.getSharedPreferences("user", 0).getString("agent_id", null));
		// over TLS, the password in the form body and not in the URL
		assertEquals("https://m.api.example/api/v2/agent/login.json", Served.last("/api/v2/agent/login.json"));
	}

	@Test
	public void aStoredAgentLogsInAgainAtStartWithOrdinaryListingFigures() throws Exception {
		// Agent 1002 is an ordinary account, so the screen uses the listing wording and disables
		// the certified-only controls.
		storedLogin("1002", "agent02", "654321");
		// Checked before any wait: stored credentials put the menu on the logged-in page before
		// the answer arrives.
		assertEquals(1, shownMenu());
		Async.until(() -> "李晓明".equals(text(R.id.menu_text_name)));
		assertEquals("房源发布率", text(R.id.textViewfabu));
		assertEquals("40%", text(R.id.menu_text_fabulv));
		assertEquals("(可用30发布12套)", text(R.id.menu_text_fabuinfo));
		assertEquals("(可用150次 刷新64次)", text(R.id.menu_text_refreshinfo));
		// The certified-refresh button is still there but cannot be clicked for this account.
		assertFalse(menu.findViewById(R.id.menu_button_identifionsurplus).isClickable());
		assertEquals(View.GONE, menu.findViewById(R.id.menu_text_portnum).getVisibility());
		assertEquals("李晓明", AppContext.user.name);
	}

	@Test
	public void anOrdinaryAccountSeesItsRemainingRefreshesAndAClosedMenuStopsListening() throws Exception {
		app.getSharedPreferences("user", 0).edit().putString("agent_id", "1002").putString("name", "agent02")
				.putString("password", "654321").commit();
		// Built through a controller rather than setupActivity so the test can destroy it.
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		menu = controller.get();
		Async.until(() -> "李晓明".equals(text(R.id.menu_text_name)));
		// 86 is the 150 available minus the 64 refreshes used, the figures in the previous test's
		// info line for the same account.
		assertEquals("剩余刷新：86/150", text(R.id.menu_button_refreshsurplus));
		controller.destroy();
		// A count of 0 after destroy shows the menu removes the listener it registered with
		// LoginManager.
		assertEquals(0, LoginState.listeners());
	}

	@Test
	public void logoutReturnsToTheLoggedOutMenuAndClearsTheBadges() throws Exception {
		storedLogin("1001", "agent01", "123456");
		// Waits for the badges as well as the user, so logout is shown to clear values that were
		// really filled.
		Async.until(() -> AppContext.user != null && "3".equals(text(R.id.usercenter_port_checkNum)));
		menu.findViewById(R.id.usercenter_logout).performClick();
		// Logout acts at once: user, page, badges and toast are all checked right after the click
		// without waiting.
		assertNull(AppContext.user);
		assertEquals(0, shownMenu());
		assertEquals("", text(R.id.usercenter_port_checkNum));
		assertEquals("", text(R.id.usercenter_identify_checkNum));
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		// Logout overwrites the stored id rather than removing the key, which is why the null
		// default is not returned.
		assertEquals("", app.getSharedPreferences("user", 0).getString("agent_id", null));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordKeepTheLoggedOutMenu() throws Exception {
		menu = Robolectric.setupActivity(MainMenuActivity.class);
		login("", "");
		assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
		login("agent01", "");
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());

		// A wrong password reaches the server; its refusal keeps page 0 and leaves no user.
		login("agent01", "000000");
		Async.until(() -> "登录失败密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, shownMenu());
		assertNull(AppContext.user);
	}

	@Test
	public void anUnreachableServerFailsTheAutoLoginOnce() throws Exception {
		String url = AppContext.url;
		// Points the client at a loopback port expected to refuse connections, so the auto-login
		// fails quickly.
		AppContext.url = "http://127.0.0.1:1/api/";
		try {
			storedLogin("1001", "agent01", "123456");
			Async.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored in finally so later tests reach the usual server even if the wait times
			// out.
			AppContext.url = url;
		}
		assertEquals(0, shownMenu());
		// The stored user name is left in the form after the failed auto-login.
		assertEquals("agent01", text(R.id.unlogin_edit_usename));
	}
}
