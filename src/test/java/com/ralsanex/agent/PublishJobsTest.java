/*
 * Drives PublishHouseActivity through its pickers and next button, and tests
 * SearchCommunityActivity, SelectCityActivity and SelectWorkAreaActivity on their own, checking
 * toasts, results and started screens. Every test runs as agent 1007 in city bj. Some tests point
 * the static request URL constants elsewhere or change the agent; loggedOut puts those values
 * back, because statics outlive a test. pick returns a picker's result through Robolectric as the
 * system would, while filledForm skips the pickers by calling onActivityResult directly.
 */
package com.ralsanex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.City;
import com.ralsanex.realtors.agent.bean.Community;
import com.ralsanex.realtors.agent.bean.HouseDetailOption;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.housemanage.PostPicAct;
import com.ralsanex.testsupport.Async;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a house with its pickers, and the city and work-area pickers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

	/**
	 * The original URLs are kept so loggedOut can restore them after the tests that redirect
	 * requests.
	 */
	private final String addUrl = Constants.URL_POST_HOUSE;
	private final String cityUrl = Constants.URL_GET_CITY_LIST, blockUrl = Constants.URL_GET_CITY_BLOCK;

	@Before
	public void loggedIn() {
		AppContext.cityEN = "bj";
		User user = new User();
		user.agent_id = "1007";
		// The server accepts agent 1007. Setting 9999 in the rules test yields its not-logged-in
		// answer instead.
		AppContext.user = user;
	}

	@After
	public void loggedOut() throws Exception {
		LoginState.reset();
		Constants.URL_POST_HOUSE = addUrl;
		Constants.URL_GET_CITY_LIST = cityUrl;
		Constants.URL_GET_CITY_BLOCK = blockUrl;
		AppContext.citys = null;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a picker row of the form, runs the picker it starts, taps a row there and hands its result back. */
	static <T extends Activity> void pick(PublishHouseActivity form, int row, Class<T> picker, String keyword, int item) throws Exception {
		form.findViewById(row).performClick();
		// The tap must start exactly the expected picker. That same intent then builds the picker,
		// so any extras the form added reach it.
		Intent started = shadowOf(form).getNextStartedActivity();
		assertEquals(picker.getName(), started.getComponent().getClassName());
		T p = Robolectric.buildActivity(picker, started).setup().get();
		ListView list;
		// A keyword means a community search: the helper types it, presses search and reads the
		// result list. Without a keyword, the picker is a status list that is shown at once.
		if (keyword != null) {
			type(p, R.id.search_community_input_edit, keyword);
			p.findViewById(R.id.search_community_ok_btn).performClick();
			list = (ListView) p.findViewById(R.id.search_community_list);
		} else {
			list = (ListView) p.findViewById(R.id.select_house_status_list);
		}
		// list is assigned in two branches, so it is not effectively final and a lambda cannot use
		// it; shown is a final copy that can.
		ListView shown = list;
		// Waits until the row to tap exists. For item 2, the adapter needs at least 3 rows.
		Async.until(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > item);
		shown.performItemClick(null, item, item);
		assertTrue(p.isFinishing());
		// The picker's result code and intent reach the form's onActivityResult as if the picker
		// had returned normally.
		shadowOf(form).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	static PublishHouseActivity form() {
		// The entrance value "creat" is passed on unchanged to the picture step, as the first test
		// checks.
		return Robolectric.buildActivity(PublishHouseActivity.class,
				new Intent().putExtra("entrance", "creat")).setup().get();
	}

	static void fillNumbers(PublishHouseActivity a) {
		type(a, R.id.publish_house_title_edit, "香山别墅 新上");
		type(a, R.id.publish_house_area_edit, "210");
		type(a, R.id.publish_house_price_edit, "2300");
		type(a, R.id.publish_house_bedroom_edit, "4");
		type(a, R.id.publish_house_livingroom_edit, "2");
		type(a, R.id.publish_house_washroom_edit, "3");
		// Floor 1 of 3 satisfies the floor rule; the rules test raises it to 5 to break that rule.
		type(a, R.id.publish_house_floor_edit, "1");
		type(a, R.id.publish_house_total_floor_edit, "3");
		type(a, R.id.publish_house_year_edit, "2011");
		type(a, R.id.publish_house_description_edit, "独栋，带花园");
	}

	@Test
	public void publishWithPickedCommunityAndOptionsOpensThePictureStep() throws Exception {
		// mapOptions is cleared so that this run does not depend on options another test left
		// behind.
		AppContext.mapOptions = null;
		PublishHouseActivity a = form();
		pick(a, R.id.publish_house_community_name_content, SearchCommunityActivity.class, "香山", 0);
		assertEquals("香山别墅", text(a, R.id.publish_house_community_name_content));
		// Row 2 of the style list, row 0 of the direct list and row 3 of the fixture list give the
		// labels checked below.
		pick(a, R.id.publish_house_style_content, SelectHouseStatusActivity.class, null, 2);
		pick(a, R.id.publish_house_direct_content, SelectHouseStatusActivity.class, null, 0);
		pick(a, R.id.publish_house_fixture_content, SelectHouseStatusActivity.class, null, 3);
		assertEquals("别墅", text(a, R.id.publish_house_style_content));
		assertEquals("南", text(a, R.id.publish_house_direct_content));
		assertEquals("豪装", text(a, R.id.publish_house_fixture_content));
		fillNumbers(a);
		a.findViewById(R.id.publish_house_next_btn).performClick();
		// The one-element array lets the lambda store the intent it finds, because a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		Async.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(PostPicAct.class.getName(), next[0].getComponent().getClassName());
		assertEquals("creat", next[0].getStringExtra("entrance"));
		// The house id the server returned reaches the picture step as a string; the test only
		// requires it to be at least 3000.
		assertTrue(Integer.parseInt(next[0].getStringExtra("house_id")) >= 3000);
		// A successful publish empties the form, unlike the failures in the rules test, which keep
		// the title.
		assertEquals("", text(a, R.id.publish_house_title_edit));
		// Result code 1021 from the picture step finishes the form as well.
		shadowOf(a).receiveResult(next[0], 1021, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aSecondSearchWhoseAnswerLacksAFieldLeavesTheListInStep() throws Exception {
		SearchCommunityActivity s = Robolectric.setupActivity(SearchCommunityActivity.class);
		type(s, R.id.search_community_input_edit, "望京");
		s.findViewById(R.id.search_community_ok_btn).performClick();
		// The first search must show more than one row before the second search starts.
		Async.until(() -> s.list.getAdapter() != null && s.list.getAdapter().getCount() > 1);
		s.findViewById(R.id.search_community_ok_btn).performClick();
		// Calling onSuccess directly gives the second search an answer whose single entry has only
		// communityid and communityname, with none of the other fields.
		s.responseHandler.onSuccess(new JSONObject("{\"entry\":[{\"communityid\":\"101\",\"communityname\":\"望京花园\"}]}"));
		// the list was told of the cleared rows, else its next layout throws
		assertEquals(s.list.getAdapter().getCount(), s.list.getCount());
	}

	/** The form as the pickers leave it, without going through them. */
	static PublishHouseActivity filledForm() {
		PublishHouseActivity a = form();
		Community c = new Community();
		c.setCommunityId("202");
		c.setCommunityName("香山别墅");
		c.setDistrict("海淀");
		c.setBlock("香山");
		// Request and result code 1 carry the community. Codes 2, 3 and 4 carry the style, direct
		// and fixture options, which match the rows picked in the first test.
		a.onActivityResult(1, 1, new Intent().putExtra(Constants.SELECT_COMMUNITY, c));
		String[][] options = {{"3", "别墅"}, {"1", "南"}, {"4", "豪装"}};
		for (int i = 0; i < 3; i++) {
			HouseDetailOption o = new HouseDetailOption();
			o.setDeatilOptionID(options[i][0]);
			o.setDetailOption(options[i][1]);
			a.onActivityResult(i + 2, i + 2, new Intent().putExtra(Constants.SELETC_HOUSE_STATUS, o));
		}
		fillNumbers(a);
		return a;
	}

	@Test
	public void publishRulesAndFailuresShowAToastAndOpenNothing() throws Exception {
		PublishHouseActivity a = filledForm();
		type(a, R.id.publish_house_title_edit, "");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		assertEquals("请输入房源标题", ShadowToast.getTextOfLatestToast());
		// Each broken rule is repaired before the next one is tried, so exactly one rule fails on
		// every click.
		type(a, R.id.publish_house_title_edit, "香山别墅");
		type(a, R.id.publish_house_floor_edit, "5");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		assertEquals("当前楼层大于总楼层", ShadowToast.getTextOfLatestToast());

		// A lone "." gets the same message as an empty area.
		type(a, R.id.publish_house_area_edit, ".");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		assertEquals("请输入房产证面积", ShadowToast.getTextOfLatestToast());
		type(a, R.id.publish_house_area_edit, "210");

		// the server's answer for an agent it does not know
		type(a, R.id.publish_house_floor_edit, "1");
		AppContext.user.agent_id = "9999";
		a.findViewById(R.id.publish_house_next_btn).performClick();
		Async.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		// no answer at all: the spinner closes and says so
		AppContext.user.agent_id = "1007";
		// A loopback port that nothing listens on makes the request fail without any answer.
		Constants.URL_POST_HOUSE = "http://127.0.0.1:1/api/v1/agentesf/addhouse.json";
		a.findViewById(R.id.publish_house_next_btn).performClick();
		Async.until(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog shown during the request must also be dismissed when the request
		// fails, not only when it succeeds.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		// an answer that is no JSON at all: the same
		ShadowToast.reset();
		// Pointing the publish request at an HTML page on the same server produces an answer that
		// does not parse as JSON.
		Constants.URL_POST_HOUSE = addUrl.replace("v1/agentesf/addhouse.json", "v2/agent/refchart.html");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		Async.until(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		// None of the failures opens the picture step, and the form keeps what was typed.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("香山别墅", text(a, R.id.publish_house_title_edit));
	}

	@Test
	public void cityPickerOpenedForLoginOrRegisterActsOnTheTappedCity() throws Exception {
		// flag 1 opens the picker for login and flag 2 for registration. Both act on the tapped
		// row, but only registration goes on to another screen.
		Activity a = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("flag", 1)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.select_city_city_list);
		Async.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
		City first = (City) list.getAdapter().getItem(0);
		assertEquals("北京", first.getName());
		int shanghai = 0;
		// Finds 上海's row by scanning the adapter instead of assuming its position.
		while (!"上海".equals(((City) list.getAdapter().getItem(shanghai)).getName())) {
			shanghai++;
		}
		list.performItemClick(null, shanghai, shanghai);
		assertEquals("sh", AppContext.cityEN);
		assertEquals("上海", AppContext.cityCN);
		assertTrue(a.isFinishing());
		assertEquals(Constants.DEFAULT_KEYS_LOGIN_SELECT_CITY, shadowOf(a).getResultCode());
		assertEquals("sh", ((City) shadowOf(a).getResultIntent().getSerializableExtra(Constants.DEFAULT_KEYS_SELECTED_CITY)).getLetter());

		// registering for Beijing goes on to its registration page
		Activity register = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("flag", 2)).setup().get();
		((ListView) register.findViewById(R.id.select_city_city_list)).performItemClick(null, 0, 0);
		// Row 0 is Beijing, as asserted above, so registering with it opens RegisterBjTjActivity.
		assertEquals(RegisterBjTjActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityAndWorkAreaPickersCloseTheSpinnerWhenNoAnswerComes() throws Exception {
		// Both pickers' request URLs point at an unreachable loopback port; loggedOut restores
		// them afterwards.
		Constants.URL_GET_CITY_LIST = Constants.URL_GET_CITY_BLOCK = "http://127.0.0.1:1/";
		Robolectric.setupActivity(SelectCityActivity.class);
		// The city picker's failure text is not pinned down, so any toast shows that the failure
		// path ran.
		Async.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		Robolectric.setupActivity(SelectWorkAreaActivity.class);
		Async.until(() -> "获取数据失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void workAreaPickerReturnsTheAreaAndPlate() throws Exception {
		SelectWorkAreaActivity a = Robolectric.setupActivity(SelectWorkAreaActivity.class);
		// The three areas must arrive before the area row is tapped, because its dialog lists
		// them.
		Async.until(() -> a.areas.size() == 3);
		a.findViewById(R.id.select_work_area_area_relative).performClick();
		AlertDialog areas = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the area dialog is 海淀. Item 1 of the plate dialog opened after it is 五道口.
		shadowOf(areas).clickOnItem(1);
		assertEquals("海淀", text(a, R.id.select_work_area_area_content));
		a.findViewById(R.id.select_work_area_plate_relative).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("五道口", text(a, R.id.select_work_area_plate_content));
		// title_btn_right1 is the right title-bar button of the activity_title layout; here,
		// tapping it returns both choices.
		a.findViewById(R.id.title_btn_right1).performClick();
		assertEquals(Constants.DEFAULT_KEYS_SELECT_WORK_AREA, shadowOf(a).getResultCode());
		assertEquals("海淀", shadowOf(a).getResultIntent().getStringExtra(Constants.DEFAULT_KEYS_SELECTED_AREA));
		assertEquals("五道口", shadowOf(a).getResultIntent().getStringExtra(Constants.DEFAULT_KEYS_SELECTED_PLATE));
	}

	@Test
	public void workAreaPickerShowsTheServerErrorAndClosesTheSpinner() throws Exception {
		// The server has no area data for city code "xx", so its error text appears as the toast.
		AppContext.cityEN = "xx";
		Robolectric.setupActivity(SelectWorkAreaActivity.class);
		Async.until(() -> "该城市没有区域数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
