/*
 * Exercises the certified-house monitor against the server's data: logging in through the main
 * menu, the statistics panels, loading the next page at the end of the list, and each row button's
 * round trip to the server or to another screen. The tests read the activity's adapter, list,
 * layouts and loading fields directly, and wait with Async.until because loads and row actions
 * finish in the background. AppContext.url and the login hold for the whole process, so they are
 * saved and restored around each test.
 */
package com.ralsanex.agent.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.MainMenuActivity;
import com.ralsanex.agent.NoAuthenticateReasonAct;
import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHouseDetail;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.housemanage.EditHouseActivity;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.testsupport.Async;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Certified-house monitor (J7) and its row operations (J7a-e). Agent 1003 (stubs/data/certified.json) has 12
 * certified houses, 2501-2512: 2510 was rejected in review, 2511 is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

	/**
	 * The server base address in force before the test, put back afterwards because one test
	 * points AppContext.url at an unreachable address.
	 */
	private String url;

	@Before
	public void setUp() {
		url = AppContext.url;
	}

	@After
	public void tearDown() throws Exception {
		AppContext.url = url;
		LoginState.reset();
	}

	/**
	 * Sets AppContext.user directly and skips the login request, for tests that open the monitor
	 * without the menu.
	 */
	private static void signIn(String agentId, String certified) {
		User user = new User();
		user.agent_id = agentId;
		user.is_renzheng = certified;
		AppContext.user = user;
	}

	/** Agent03 logs in through the menu's form, sees the dashboard's figures and opens the monitor from the user centre. */
	private static IdentificationHouseCheckActivity openMonitor() throws Exception {
		LoginState.reset();
		final MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		((EditText) menu.findViewById(R.id.unlogin_edit_usename)).setText("agent03");
		((EditText) menu.findViewById(R.id.unlogin_edit_password)).setText("123456");
		menu.findViewById(R.id.unlogin_login).performClick();
		// The dashboard figures arrive only after the login request, so this text is the sign that
		// login has finished.
		Async.until(() -> "(可用30发布12套)".equals(((TextView) menu.findViewById(R.id.menu_text_fabuinfo)).getText().toString()));
		assertEquals("赵认证", ((TextView) menu.findViewById(R.id.menu_text_name)).getText().toString());
		menu.findViewById(R.id.usercenter_identify_check).performClick();
		final IdentificationHouseCheckActivity activity = Robolectric.buildActivity(IdentificationHouseCheckActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// Ten or more rows and a visible statistics panel mean that both the first list page and
		// the statistics have loaded.
		Async.until(() -> activity.adapter.getCount() >= 10
				&& activity.topLayout.getVisibility() == View.VISIBLE);
		return activity;
	}

	/** A fresh row of the house at the position, as the list binds it. */
	private static View row(IdentificationHouseCheckActivity activity, String houseId) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (houseId.equals(activity.adapter.getItem(i).house_id)) {
				// With no view to recycle, the adapter binds a new row that is separate from the
				// rows the ListView shows.
				return activity.adapter.getView(i, null, activity.mListView);
			}
		}
		throw new AssertionError("no row of house " + houseId);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void monitorShowsTheStatisticsAndLoadsTheNextPageAtTheEnd() throws Exception {
		final IdentificationHouseCheckActivity activity = openMonitor();
		assertEquals("可使用\n(20)条", text(activity.topLayout, R.id.identificationhouse_textview_useful));
		assertEquals("20", text(activity.infoLayout, R.id.identification_textview_rzfzl));
		activity.findViewById(R.id.identificationhouse_btn_xiala).performClick();
		assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());

		// Selecting the last row and laying the list out at a fixed size brings the end of the
		// list into view, which starts loading the second page.
		activity.mListView.setSelection(activity.adapter.getCount() - 1);
		activity.mListView.layout(0, 0, 480, 800);
		Async.until(() -> activity.adapter.getCount() > 10 && !activity.isLoading);
		// With 12 houses, the second page brings the count up to houseTotle and sets page to 2.
		assertEquals(activity.houseTotle, activity.adapter.getCount());
		assertEquals(2, activity.page);
	}

	@Test
	public void rowOperationsReachTheServerAndTheirScreens() throws Exception {
		IdentificationHouseCheckActivity activity = openMonitor();
		final View urgent = row(activity, "2501");
		assertEquals("急推", text(urgent, R.id.identification_itme_btn_ji));
		urgent.findViewById(R.id.identification_itme_btn_ji).performClick();
		Async.until(() -> "取消急推".equals(text(urgent, R.id.identification_itme_btn_ji)));

		final View fresh = row(activity, "2502");
		fresh.findViewById(R.id.identification_itme_btn_new).performClick();
		Async.until(() -> "取消新推".equals(text(fresh, R.id.identification_itme_btn_new)));
		fresh.findViewById(R.id.identification_itme_btn_refresh).performClick();
		Async.until(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));

		final int before = activity.adapter.getCount();
		// Setting the row back to common removes it from the list, and the latest toast is the
		// three-day rule's text.
		row(activity, "2509").findViewById(R.id.identification_itme_btn_common).performClick();
		Async.until(() -> activity.adapter.getCount() == before - 1);
		assertEquals("认证房三天之内不得下架、修改、删除！", ShadowToast.getTextOfLatestToast());

		View rejected = row(activity, "2510");
		rejected.findViewById(R.id.identification_itme_btn_edit).performClick();
		// The edit screen is started through the application rather than the activity, so its
		// intent is read from the application's shadow.
		Intent edit = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(EditHouseActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2510", edit.getStringExtra("houseid"));
		rejected.findViewById(R.id.identification_itme_textview_review).performClick();
		Intent reason = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoAuthenticateReasonAct.class.getName(), reason.getComponent().getClassName());
		NoAuthenticateReasonAct reasonAct = Robolectric.buildActivity(NoAuthenticateReasonAct.class, reason).setup().get();
		assertEquals("室内图与房源实际不符，请重新上传",
				text(reasonAct.getWindow().getDecorView(), R.id.renzeng_fangyua_suoming_value));

		// Position 0 is house 2501, which the detail screen receives as a SecondHouse under
		// secondHouse.
		activity.onItemClick(activity.mListView, null, 0, 0);
		Intent detail = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(SecondHouseDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2501", ((SecondHouse) detail.getSerializableExtra("secondHouse")).id);
	}

	@Test
	public void anAgentWhoIsNotCertifiedGetsTheServersAnswerAndNoRows() throws Exception {
		signIn("1002", "0");
		final IdentificationHouseCheckActivity activity = Robolectric.setupActivity(IdentificationHouseCheckActivity.class);
		Async.until(() -> "获取认证房源统计失败：您还不是认证经纪人".equals(ShadowToast.getTextOfLatestToast())
				&& !activity.isLoading);
		assertEquals(0, activity.adapter.getCount());
		// The failed statistics call must still close the loading dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rowOperationsSurviveAServerErrorAndANetworkFailure() throws Exception {
		IdentificationHouseCheckActivity activity = openMonitor();
		View urgent = row(activity, "2503");
		AgentHouse house = activity.adapter.getItem(2);
		// Changing the item's id after the row was bound makes the button send an id the server
		// does not know; the reply appears as a toast and the button keeps its 急推 text.
		house.house_id = "9999";
		urgent.findViewById(R.id.identification_itme_btn_ji).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		Async.until(() -> !loading.isShowing());
		assertEquals("房源不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("急推", text(urgent, R.id.identification_itme_btn_ji));

		// With the base address unreachable, the next requests fail at the network rather than at
		// the server.
		AppContext.url = "http://127.0.0.1:1/api/";
		// Clearing the toasts keeps the earlier message from satisfying the waits below.
		ShadowToast.reset();
		final View refresh = row(activity, "2504");
		refresh.findViewById(R.id.identification_itme_btn_refresh).performClick();
		Async.until(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
		refresh.findViewById(R.id.identification_itme_btn_new).performClick();
		Async.until(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
