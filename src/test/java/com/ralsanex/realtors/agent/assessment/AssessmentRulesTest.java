/*
 * Robolectric tests for the assessment screens' edge cases: the default city, empty searches, map
 * reloads, error answers, room selection, phone verification, offline views, paging recovery, null
 * answers and late replies in the building and room picker. Every test first runs
 * AssessmentJobsTest's setup and borrows its helpers start, next, text and requestCode.
 * Asynchronous answers are awaited with Async.until rather than fixed sleeps, except where a reply
 * must be held in the paused main looper. The static helpers here are reused across tests: list
 * waits for the first page of at least ten rows, and rows only makes sense after that wait.
 */
package com.ralsanex.realtors.agent.assessment;

import static com.ralsanex.realtors.agent.assessment.AssessmentJobsTest.next;
import static com.ralsanex.realtors.agent.assessment.AssessmentJobsTest.requestCode;
import static com.ralsanex.realtors.agent.assessment.AssessmentJobsTest.start;
import static com.ralsanex.realtors.agent.assessment.AssessmentJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.adapter.DictWheelAdapter;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;
import com.ralsanex.realtors.view.BadNetView;
import com.ralsanex.testsupport.Async;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the assessment jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentRulesTest {

	@Before
	public void setUp() {
		// Runs AssessmentJobsTest's @Before on a throwaway instance so these tests start from the
		// same state as the job tests; the instance itself is not kept.
		new AssessmentJobsTest().setUp();
	}

	/**
	 * Polls until the most recent toast has exactly this text, so an earlier toast that has since
	 * been replaced no longer matches.
	 */
	static void toast(String text) throws Exception {
		Async.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firstStartKeepsTheDefaultCityAcrossModeSwitches() throws Exception {
		// Preferences are initialised before the activity is built, as on a first start, so the
		// city the screen shows comes from an empty store.
		SharedPrefUtil.init(RuntimeEnvironment.getApplication());
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		a.findViewById(R.id.radioButton2).performClick();
		// The map view may not exist until the map fragment is attached, hence the null check
		// before isShown.
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && a.findViewById(R.id.bmapsView).isShown());
		a.findViewById(R.id.radioButton1).performClick();
		Async.until(() -> a.findViewById(R.id.listView1).isShown());
		assertEquals("北京", text(a, R.id.city_select));
	}

	@Test
	public void aSearchWithoutMatchesSaysSo() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		// Waits for the first page so that the search below replaces a loaded list instead of
		// racing the initial load.
		Async.until(() -> lv.getAdapter().getCount() >= 10);
		((TextView) a.findViewById(R.id.content)).setText("没有这个小区");
		a.findViewById(R.id.submit).performClick();
		toast("没有查找到数据");
		// getCount includes footer views such as a loading row, so subtracting them leaves only
		// data rows; zero means the old page was cleared, not kept.
		assertEquals(0, lv.getAdapter().getCount() - lv.getFooterViewsCount());
	}

	@Test
	public void theMapReloadsAroundItsNewCentreWithinTheDistance() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		a.findViewById(R.id.radioButton2).performClick();
		// One overlay means the first batch of communities around the starting centre has been
		// drawn.
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && ((MapView) a.findViewById(R.id.bmapsView)).getOverlays().size() == 1);
		MapView map = (MapView) a.findViewById(R.id.bmapsView);
		// A 2000 px pan moves the centre so far that nothing lies within the distance; the reply
		// must clear every overlay as well as raise the toast.
		drag(map, -2000);
		toast("没有找到数据");
		assertTrue(map.getOverlays().isEmpty());
		// Panning back by the same amount restores the original centre.
		drag(map, 2000);
		// Back at 望京花园: the communities of 望京 and 酒仙桥 lie within 5 km, 国贸 and 东直门 do not.
		Async.until(() -> map.getOverlays().size() == 1 && ((ItemizedOverlay<?>) map.getOverlays().get(0)).size() == 6);
	}

	/**
	 * Sends a down, move and up sequence along x only, 10 ms apart, which the view handles as a
	 * pan of dx pixels; the start point must lie inside the view for it to take the gesture.
	 */
	static void drag(View v, float dx) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
	}

	@Test
	public void aServerErrorAnswerIsShownAndTheReportStaysHidden() throws Exception {
		// The answer for this id carries an error, which is shown as a toast while the report's
		// name field stays hidden.
		SecondHandBuildingReportActivity a = start(SecondHandBuildingReportActivity.class, "999");
		toast("没有找到该小区");
		assertFalse(a.findViewById(R.id.name).isShown());
		// With no community loaded, the road slider is refused at once, so the toast is read
		// without waiting.
		a.findViewById(R.id.slider_road).performClick();
		assertEquals("没有获取到小区信息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommunityWithoutRoomDataHasNoDrawerAndNoRoads() throws Exception {
		SecondHandBuildingReportActivity a = start(SecondHandBuildingReportActivity.class, "102");
		Async.until(() -> "建外SOHO".equals(text(a, R.id.name)));
		assertEquals(View.GONE, a.findViewById(R.id.slidingdrawer).getVisibility());
		// The picker is built directly with the same id and isNew false, since the hidden drawer
		// gives no way to reach it; it reports that no roads were found.
		Robolectric.buildActivity(BuildingRoomSelectActivity.class, new Intent().putExtra("id", "102").putExtra("isNew", false)).setup();
		toast("未获取到路/弄信息！");
	}

	@Test
	public void startNeedsARoomAndSkipsVerificationOnceThePhoneIsVerified() throws Exception {
		SecondHandBuildingReportActivity a = start(SecondHandBuildingReportActivity.class, "101");
		Async.until(() -> "望京花园".equals(text(a, R.id.name)));
		// Pressing start before a room is picked is refused synchronously.
		a.findViewById(R.id.slider_btn_start).performClick();
		assertEquals("请选择房间号！", ShadowToast.getTextOfLatestToast());
		// Simulates the room picker's reply with request and result code 100 and the room label
		// and room id as extras.
		a.onActivityResult(100, 100, new Intent().putExtra("room", "101").putExtra("room_id", AssessmentJobsTest.ROOM));
		// A stored verified number lets start skip phone verification; next asserts which activity
		// was started.
		SharedPrefUtil.put("leju_pref_field_verify_mobile", "13800138002");
		a.findViewById(R.id.slider_btn_start).performClick();
		// The report receives the room id, not the community id, as its id extra.
		assertEquals(AssessmentJobsTest.ROOM, next(a, SecondHandHouseReportActivity.class).getStringExtra("id"));
	}

	@Test
	public void phoneVerificationRefusesABadNumberAMissingAndAWrongCode() throws Exception {
		ActivityController<PhoneVerifyActivity> screen = AssessmentJobsTest.phoneVerify();
		PhoneVerifyActivity a = screen.get();
		((TextView) a.findViewById(R.id.edit_phone)).setText("12345");
		// Five digits fail the format check before any request is made.
		a.findViewById(R.id.btn_request_code).performClick();
		assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());

		((TextView) a.findViewById(R.id.edit_phone)).setText("13800138003");
		((TextView) a.findViewById(R.id.edit_code)).setText("123456");
		// A well-formed number with a typed code, but no code requested yet, is refused.
		a.findViewById(R.id.btn_verify).performClick();
		toast("请先获取验证码");

		// requestCode returns the code that was sent; the next line types a different one, using
		// 111111 only when the real code is 000000, so the two never match.
		String code = requestCode(a, "13800138003");
		((TextView) a.findViewById(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btn_verify).performClick();
		toast("验证码错误");
		// A wrong code keeps the screen open and stores no verified number.
		assertFalse(a.isFinishing());
		assertEquals(null, SharedPrefUtil.get("leju_pref_field_verify_mobile", null));
		// The controller came from phoneVerify, so the screen is destroyed here to end its
		// lifecycle within this test.
		screen.destroy();
	}

	@Test
	public void withoutNetworkTheListShowsTheBadNetView() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the connectivity check see no network before the
		// activity starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		// The check runs during setup, so the visibility is asserted at once without waiting.
		assertEquals(View.VISIBLE, a.findViewById(R.id.assessment_list_bad_net_view).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.listView1).getVisibility());
	}

	@Test
	public void withoutNetworkAReportShowsOneBadNetView() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The report screen starts with the room id while offline.
		ViewGroup content = (ViewGroup) start(CommunityDescActivity.class, AssessmentJobsTest.ROOM).findViewById(R.id.main_content_view);
		// Counting bad-net views among the direct children, rather than just finding one, catches
		// a screen that adds the view twice.
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i) instanceof BadNetView ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	/**
	 * Waits for the first page, then returns the list fragment behind listView1, whose scroll,
	 * click and request callbacks the tests call directly.
	 */
	static AssessmentFragmentList list(AssessmentActivity a) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		Async.until(() -> lv.getAdapter().getCount() >= 10);
		return (AssessmentFragmentList) a.getSupportFragmentManager().findFragmentById(R.id.assessment_list);
	}

	/**
	 * Data rows only: the adapter count minus footer views.
	 */
	static int rows(AssessmentActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	@Test
	public void comingBackAfterAFailedPageLoadsTheListAfresh() throws Exception {
		ActivityController<AssessmentActivity> screen = Robolectric.buildActivity(AssessmentActivity.class).setup();
		AssessmentActivity a = screen.get();
		AssessmentFragmentList list = list(a);
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		// Scrolling to the last row and then reporting the idle state is what triggers the next
		// page; the second page takes the count from 10 to 16.
		lv.setSelection(lv.getCount() - 1);
		Async.until(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Async.until(() -> rows(a) == 16);
		// Reports a failed request straight to the fragment after the second page.
		list.onRequestFailure(10002, "timeout");
		// Pausing and resuming stands for returning to the screen, which must reload from the
		// first page.
		screen.pause().resume();
		// Accepts either a fresh first page (10) or the old rows plus another page (16 + 10 = 26),
		// so a wrong outcome fails the assertion instead of timing out.
		Async.until(() -> rows(a) == 10 || rows(a) == 26);
		assertEquals(10, rows(a));
	}

	@Test
	public void aNullListOrEntryInTheAnswerLeavesListAndMapAsTheyAre() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		// An entry with a null list and a zero total, and then a null answer, must both be
		// ignored, so the list keeps its first ten rows.
		JSONObject answer = new JSONObject("{\"entry\":{\"list\":null,\"count\":{\"total\":0}}}");
		list(a).onRequestSuccess(answer);
		list(a).onRequestSuccess(null);
		assertEquals(10, rows(a));
		a.findViewById(R.id.radioButton2).performClick();
		// The map fragment must be attached and have its first overlay before the same answers are
		// fed to it.
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && ((MapView) a.findViewById(R.id.bmapsView)).getOverlays().size() == 1);
		AssessmentFragmentMap map = (AssessmentFragmentMap) a.getSupportFragmentManager().findFragmentById(R.id.assessment_container);
		map.onRequestSuccess(answer);
		// Passing here means neither call threw; nothing else about the map is asserted.
		map.onRequestSuccess(null);
	}

	@Test
	public void anAreaWithoutDistrictsFiltersByTheArea() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		AssessmentFragmentList list = list(a);
		// the options of a city whose one area came with an empty district array
		AssessmentFragmentList.Option options = list.new Option();
		options.local = list.new OptionItem();
		options.local.field = "local";
		options.local.dicts = Arrays.asList(new DictWheelAdapter.Dict("朝阳", "朝阳"));
		AssessmentFragmentList.OptionItem districts = list.new OptionItem();
		districts.field = "local";
		districts.dicts = new ArrayList<DictWheelAdapter.Dict>();
		districts.mLabels.add(new TextView(a));
		options.local.dicts2 = Arrays.asList(districts);
		// mOptionCache is static and outlives the test, hence the removal in finally.
		AssessmentActivity.mOptionCache.put("bj", options);
		try {
			// Opens the location selector, then presses confirm by passing onClick a fresh view
			// with the confim id.
			list.onClick(a.findViewById(R.id.flow_location_layout));
			View confirm = new View(a);
			confirm.setId(R.id.confim);
			list.onClick(confirm);
			// With no district to choose, the filter falls back to the area, which yields eight
			// rows.
			Async.until(() -> rows(a) == 8);
		} finally {
			AssessmentActivity.mOptionCache.remove("bj");
		}
	}

	@Test
	public void afterARestartTheListStillHidesTheMap() throws Exception {
		ActivityController<AssessmentActivity> screen = Robolectric.buildActivity(AssessmentActivity.class).setup();
		screen.get().findViewById(R.id.radioButton2).performClick();
		Async.until(() -> screen.get().findViewById(R.id.bmapsView) != null && screen.get().findViewById(R.id.bmapsView).isShown());
		// Recreating while the map is shown restores the fragments, and the restored map must not
		// show through the list.
		AssessmentActivity a = screen.recreate().get();
		// Map then list are clicked without waiting, so the list click comes before the map has
		// settled.
		a.findViewById(R.id.radioButton2).performClick();
		a.findViewById(R.id.radioButton1).performClick();
		Async.until(() -> a.findViewById(R.id.listView1).isShown());
		assertFalse(a.findViewById(R.id.bmapsView).isShown());
	}

	/**
	 * Opens the picker for community 101 with isNew false and waits until the building list holds
	 * the first road's two buildings.
	 */
	static BuildingRoomSelectActivity picker() throws Exception {
		BuildingRoomSelectActivity a = Robolectric.buildActivity(BuildingRoomSelectActivity.class,
				new Intent().putExtra("id", "101").putExtra("isNew", false)).setup().get();
		Async.until(() -> ((ListView) a.findViewById(R.id.list_building)).getCount() == 2);
		return a;
	}

	/**
	 * Clicks a row by building its view and passing the row as both position and id, which reaches
	 * the item click listener as a tap would.
	 */
	static void pick(BuildingRoomSelectActivity a, int list, int row) {
		ListView lv = (ListView) a.findViewById(list);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	@Test
	public void aReplyForARoadOrBuildingLeftSinceIsDropped() throws Exception {
		BuildingRoomSelectActivity a = picker();
		ListView buildings = (ListView) a.findViewById(R.id.list_building), rooms = (ListView) a.findViewById(R.id.list_room);
		// to the second road, not yet loaded, and straight back to the first, loaded at the start
		pick(a, R.id.list_road, 1);
		pick(a, R.id.list_road, 0);
		// The dialog closing marks that every pending reply has been handled, and the first road's
		// two buildings must still be listed.
		Async.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, buildings.getCount());
		// rooms of 2号楼, then 1号楼 and back to 2号楼 before 1号楼's rooms arrive
		pick(a, R.id.list_building, 1);
		// Picks the second building and waits for its 36 rooms.
		Async.until(() -> rooms.getCount() == 36);
		// The first building's rooms arrive after the return to the second, and they must not
		// replace its 36 rooms.
		pick(a, R.id.list_building, 0);
		pick(a, R.id.list_building, 1);
		Async.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(36, rooms.getCount());
	}

	@Test
	public void theReplyToARequestReplacedByALaterOneIsDropped() throws Exception {
		BuildingRoomSelectActivity a = picker();
		// Picks the second road, whose buildings are not loaded yet.
		pick(a, R.id.list_road, 1);
		// the second road's buildings come in meanwhile and wait in the paused looper, unhandled, when the
		// first road and then the second, still not loaded, are picked again
		Thread.sleep(1000);
		pick(a, R.id.list_road, 0);
		pick(a, R.id.list_road, 1);
		// Runs the one held reply, which belongs to the replaced request, and then expects the
		// second road's single building to be listed once.
		shadowOf(Looper.getMainLooper()).runOneTask();
		Async.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, ((ListView) a.findViewById(R.id.list_building)).getCount());
	}
}
