/*
 * Exercises the port self-check screen, reading each score card by first finding the card's
 * container and then the shared item ids inside it, since every card reuses one item layout. After
 * the score loads, the same activity opens the publish screen and then the help page. Their
 * intents are taken from Robolectric's started-activity queue in the order they were started. A
 * second test runs with no user and expects the retry toast. AppContext.user is cleared after each
 * test so the agent set here does not reach other tests.
 */
package com.ralsanex.agent.portmonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.PublishHouseActivity;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Port self-check (J8), its shortcuts (J8a) and help page (J8b). */
@RunWith(RobolectricTestRunner.class)
public class PortCheckJobsTest {

	/**
	 * Only the user is cleared; unlike the classes that call LoginState.reset, this class leaves
	 * the LoginManager statics alone.
	 */
	@After
	public void tearDown() {
		AppContext.user = null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void selfCheckShowsTheScoreCardsAndOpensItsShortcutsAndHelp() throws Exception {
		User user = new User();
		user.agent_id = "1003";
		AppContext.user = user;
		final PortSeltCheckActivity activity = Robolectric.setupActivity(PortSeltCheckActivity.class);
		// The score label is empty until the answer is shown, so any text in it marks the end of
		// loading.
		Async.until(() -> text(activity.getWindow().getDecorView(), R.id.portseltcheck_texitview_score).length() > 0);
		// Only the shape is fixed here: a count from 0 to 5 of criteria met, in the screen's
		// bracket wording.
		assertTrue(text(activity.getWindow().getDecorView(), R.id.portselfcheck_level).matches("\\([0-5]项达标\\)"));
		View refresh = activity.findViewById(R.id.portselfcheck_shuaxin);
		assertEquals("刷新", text(refresh, R.id.portselfcheck_item_operation));
		assertEquals("/20满分", text(refresh, R.id.portselfcheck_item_fullscore));
		// The refresh score depends on the server's data, so only its form, digits followed by the
		// unit, is checked.
		assertTrue(text(refresh, R.id.portselfcheck_item_score).matches("\\d+分"));
		assertEquals("可刷新：20次", text(refresh, R.id.portselfcheck_item_bottom1));
		// 11 of the 50 shelf places used: 20 × 22% = 4.4 points.
		View release = activity.findViewById(R.id.portselfcheck_fabu);
		assertEquals("发布率:22%", text(release, R.id.portselfcheck_item_bottom3));
		// The 4.4 worked out above is shown as 4, with no decimal part.
		assertEquals("4分", text(release, R.id.portselfcheck_item_score));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.findViewById(R.id.portself_btn_release).performClick();
		Intent publish = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishHouseActivity.class.getName(), publish.getComponent().getClassName());
		// The publish screen is opened with this entrance extra, which the check pins to the value
		// the self-check screen passes.
		assertEquals("creat", publish.getStringExtra("entrance"));
		// btnRight1 is a field of the activity used directly rather than looked up by view id; it
		// leads to the help page.
		activity.btnRight1.performClick();
		assertEquals(PortSelfCheckHelpActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServerErrorShowsTheRetryNoticeAndClosesTheDialog() throws Exception {
		// With AppContext.user left null the server answers with an error, and the screen shows
		// its generic retry toast instead of the score.
		Robolectric.setupActivity(PortSeltCheckActivity.class);
		Async.until(() -> "请求失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
