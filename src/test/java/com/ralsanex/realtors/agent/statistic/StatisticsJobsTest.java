/*
 * Exercises the agent statistics screens through Robolectric, logged in as agent 1003; setUp
 * writes AppContext.user and tearDown clears it. Each screen loads by itself when built, and the
 * tests wait with Async.until for a view to show, an adapter to appear or a WebView URL to load
 * before comparing texts. Date pickers are driven with updateDate and their positive button, and
 * the main looper is then idled so that the posted click handling runs before the chosen day is
 * read. AppContext.url is saved before each test and restored after it, since the failure test
 * repoints it.
 */
package com.ralsanex.realtors.agent.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Statistics menu (J9), real-time (J10), personal (J11) and time-share statistics (J12), for agent 1003. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

	/**
	 * Holds the base URL from before the test so that tearDown can put it back.
	 */
	private String url;

	@Before
	public void setUp() {
		url = AppContext.url;
		User user = new User();
		user.agent_id = "1003";
		AppContext.user = user;
	}

	@After
	public void tearDown() {
		AppContext.url = url;
		// Clearing the user leaves the next test logged out unless it logs in itself.
		AppContext.user = null;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Formats a millisecond time as a local calendar day, in the pattern the screens show.
	 */
	private static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	@Test
	public void menuOpensTheThreeScreens() {
		StatisticalAnalysisActivity activity = Robolectric.setupActivity(StatisticalAnalysisActivity.class);
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// activity its own click started.
		activity.findViewById(R.id.jingjiren_sisi_tongji).performClick();
		assertEquals(ActRealStatistic.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.jingjiren_geren_tongji).performClick();
		assertEquals(ActSelfStatistic.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.fensi_tongji).performClick();
		assertEquals(ActTimeshareStatistic.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void realTimeStatisticsShowTheAgentsCounters() throws Exception {
		final ActRealStatistic activity = Robolectric.setupActivity(ActRealStatistic.class);
		// The counters are read only once their container is visible, which happens after the
		// answer is bound.
		Async.until(() -> activity.findViewById(R.id.real_statistic_ll).getVisibility() == View.VISIBLE);
		assertEquals("12", text(activity, R.id.fangwu_zhongliang_num));
		// Only the shape is checked: two numbers, the second in parentheses, such as 5(3).
		assertTrue(text(activity, R.id.shuaxin_zhongliang_num).matches("\\d+\\(\\d+\\)"));
		assertEquals("1", text(activity, R.id.pingbi_zhongliang_num));
	}

	@Test
	public void personalStatisticsShowYesterdayThenThePickedDayInBothTabs() throws Exception {
		final ActSelfStatistic activity = Robolectric.setupActivity(ActSelfStatistic.class);
		final ExpandableListView days = (ExpandableListView) activity.findViewById(R.id.ricang_elv);
		// The adapter stays null until the day's data arrives.
		Async.until(() -> days.getExpandableListAdapter() != null);
		assertEquals(1, days.getExpandableListAdapter().getGroupCount());
		assertEquals(9, days.getExpandableListAdapter().getChildrenCount(0));
		// 86400000 ms is one day, so the first group must be headed with yesterday's date.
		assertEquals(day(System.currentTimeMillis() - 86400000L),
				((TextView) days.getExpandableListAdapter().getGroupView(0, false, null, days)
						.findViewById(R.id.ricang_parent_value)).getText().toString());

		activity.btnRight1.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 11 comes back from getTime as month 12.
		picker.updateDate(2026, 11, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper runs the work the positive button posted, so getTime sees the new day.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-12-03", activity.getTime());
		// Switching to the second tab must reuse the day already picked, and that tab's group has
		// 6 child rows.
		activity.findViewById(R.id.lianghua_caozuo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ExpandableListView quantified = (ExpandableListView) activity.findViewById(R.id.lianghua_elv);
		Async.until(() -> quantified.getExpandableListAdapter() != null);
		assertEquals(6, quantified.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("2026-12-03", ((TextView) quantified.getExpandableListAdapter().getGroupView(0, false, null, quantified)
				.findViewById(R.id.lianghua_parent_value)).getText().toString());
	}

	/** The system rebuilds the screen (rotation, process restore) with either tab showing. */
	@Test
	public void personalStatisticsSurviveRecreation() throws Exception {
		// The activity is recreated once on the first tab, and again after switching to the second
		// tab.
		ActivityController<ActSelfStatistic> controller = Robolectric.buildActivity(ActSelfStatistic.class).setup();
		controller.recreate();
		controller.get().findViewById(R.id.lianghua_caozuo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		final ExpandableListView quantified = (ExpandableListView) controller.get().findViewById(R.id.lianghua_elv);
		Async.until(() -> quantified.getExpandableListAdapter() != null);
		// A single child in the container means the rebuilds did not stack one tab view on
		// another.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void timeSharePageIsLoadedForTodayAndForThePickedDay() throws Exception {
		final ActTimeshareStatistic activity = Robolectric.setupActivity(ActTimeshareStatistic.class);
		final WebView web = (WebView) activity.findViewById(R.id.shuaxin_fensi_ww);
		String today = day(System.currentTimeMillis());
		Async.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The "&" after the date proves the date parameter ends there and that more parameters
		// follow.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.api.example/api/v2/agent/refchart.html?date=" + today + "&"));
		// The loading dialog must be closed once the page has been requested.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.btnRight1.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is the first month, since months count from zero.
		picker.updateDate(2026, 0, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-01-09刷新次数统计", text(activity, R.id.shuaxin_fensi_tv));
		// contains is used because the URL has further parameters after the date.
		Async.until(() -> shadowOf(web).getLastLoadedUrl().contains("date=2026-01-09&"));
	}

	@Test
	public void aServerErrorOrNetworkFailureClosesTheLoadingDialog() throws Exception {
		// With no user, each of the three screens must toast a request to log in and close its
		// dialog.
		AppContext.user = null;
		Robolectric.setupActivity(ActRealStatistic.class);
		Async.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Resetting the toasts makes each wait see the next screen's toast, not the previous one,
		// which has the same text.
		ShadowToast.reset();
		Robolectric.setupActivity(ActTimeshareStatistic.class);
		Async.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		Robolectric.setupActivity(ActSelfStatistic.class);
		Async.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		// With a base URL that cannot be reached, the screen must report the network failure and
		// still close its dialog.
		AppContext.url = "http://127.0.0.1:1/api/";
		Robolectric.setupActivity(ActRealStatistic.class);
		Async.until(() -> "暂无法联网,请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
