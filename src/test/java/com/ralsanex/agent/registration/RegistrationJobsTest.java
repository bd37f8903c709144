/*
 * Follows registration from the logged-out main menu to the city's registration phone number and
 * on to the call dialog, which dials on confirm and closes on cancel. Each screen is built from
 * the intent the previous one started, so extras travel as they would on a device. The third test
 * covers a city the server refuses and a device with no network. Login statics are reset around
 * every test, and the test that changes AppContext.cityEN restores it in a finally block.
 */
package com.ralsanex.agent.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.MainMenuActivity;
import com.ralsanex.agent.RegisterBjTjActivity;
import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration (J10) from the logged-out menu and the call dialog (J9) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

	/**
	 * Starting logged out makes the menu show its register button; resetting afterwards keeps this
	 * class's state out of other tests.
	 */
	@Before
	@After
	public void loggedOut() throws Exception {
		LoginState.reset();
	}

	@Test
	public void theRegisterButtonShowsTheCitysRegistrationPhoneWhichOpensTheCallDialog() throws Exception {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.unlogin_register).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(RegisterBjTjActivity.class.getName(), next.getComponent().getClassName());

		RegisterBjTjActivity register = Robolectric.buildActivity(RegisterBjTjActivity.class, next).setup().get();
		final TextView number = (TextView) register.findViewById(R.id.number);
		// The number arrives from the server for the current city, so the test waits for the text
		// itself.
		Async.until(() -> "010-58951000".equals(number.getText().toString()));
		// The block holding the number becomes visible only after a successful answer; the failure
		// test checks that it stays INVISIBLE.
		assertEquals(View.VISIBLE, register.findViewById(R.id.zuce_rr_t).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Tapping the number hands the loaded text unchanged to the call dialog as its number
		// extra.
		number.performClick();
		next = shadowOf(register).getNextStartedActivity();
		assertEquals(CallNumberAct.class.getName(), next.getComponent().getClassName());
		assertEquals("010-58951000", next.getStringExtra("number"));
	}

	@Test
	public void theCallDialogShowsTheNumberAndDialsItOnConfirm() {
		// The call dialog needs only the number extra and makes no server call, so it is started
		// directly.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallNumberAct.class).putExtra("number", "13800138001");
		CallNumberAct dialog = Robolectric.buildActivity(CallNumberAct.class, intent).setup().get();
		assertEquals("13800138001", ((TextView) dialog.findViewById(R.id.tvPhoneNum)).getText().toString());
		dialog.findViewById(R.id.imConfirm).performClick();
		Intent dial = shadowOf(dialog).getNextStartedActivity();
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
		// placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138001", dial.getDataString());
		assertTrue(dialog.isFinishing());

		// A second instance is built because the first is already finishing after confirm.
		dialog = Robolectric.buildActivity(CallNumberAct.class, intent).setup().get();
		dialog.findViewById(R.id.imCancel).performClick();
		assertTrue(dialog.isFinishing());
		// Cancel closes the dialog without starting anything, so the started-activity queue stays
		// empty.
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	@Test
	public void aCityWithoutRegistrationShowsTheServersErrorAndNoNetworkSendsNothing() throws Exception {
		// A city code for which the server answers that registration is not open.
		AppContext.cityEN = "km";
		try {
			RegisterBjTjActivity register = Robolectric.setupActivity(RegisterBjTjActivity.class);
			Async.until(() -> "该城市暂未开通经纪人注册".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(View.INVISIBLE, register.findViewById(R.id.zuce_rr_t).getVisibility());
		} finally {
			// Restored in finally so a failed assertion does not leave this city set for later
			// tests.
			AppContext.cityEN = "";
		}

		ShadowToast.reset();
		Context app = RuntimeEnvironment.getApplication();
		// Without an active network the activity sends no request and toasts at once, so the toast
		// is read without waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RegisterBjTjActivity offline = Robolectric.setupActivity(RegisterBjTjActivity.class);
		assertEquals("暂无网络,请开启网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, offline.findViewById(R.id.zuce_rr_t).getVisibility());
	}
}
