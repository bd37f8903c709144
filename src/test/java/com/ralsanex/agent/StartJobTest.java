/*
 * Drives the app's start from a fresh install: the splash screen's delayed hand-off, the guide
 * pager on a first run, and the main menu in its logged-out state. Each screen is built from the
 * intent the screen before it started, so it gets the extras it would get on a device. The final
 * splash relies on state the first pass left behind within the same test, so the steps must run in
 * this order.
 */
package com.ralsanex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewFlipper;

import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.realtors.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job: splash → guide (first run of a version) → main menu, logged out; later starts skip the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	/**
	 * Runs both before and after each test, so no login carries over and the menu always starts
	 * logged out.
	 */
	@Before
	@After
	public void loggedOut() throws Exception {
		LoginState.reset();
	}

	private static Intent splash() {
		WelcomAct welcome = Robolectric.setupActivity(WelcomAct.class);
		// The splash hands off only after a delay, so the main looper is idled through two seconds
		// of clock time before the finish and the next start are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideThenTheLoggedOutMenuAndTheSecondGoesStraightToTheMenu() {
		Intent next = splash();
		assertEquals(GuideAct.class.getName(), next.getComponent().getClassName());

		GuideAct guide = Robolectric.buildActivity(GuideAct.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Jumps to the fifth and last page; clicking the parent of that page's picture must start
		// the menu and finish the guide.
		pager.setCurrentItem(4);
		((View) guide.findViewById(R.id.index5_pic).getParent()).performClick();
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		// Child 0 of the flipper, a visible login button and a hidden user name together are what
		// the logged-out menu looks like.
		assertEquals(0, ((ViewFlipper) menu.findViewById(R.id.menu_viewflipper)).getDisplayedChild());
		assertTrue(menu.findViewById(R.id.unlogin_login).isShown());
		assertFalse(menu.findViewById(R.id.menu_text_name).isShown());
		assertNotNull(menu.findViewById(R.id.usercenter_logout));

		assertEquals(MainMenuActivity.class.getName(), splash().getComponent().getClassName());
	}
}
