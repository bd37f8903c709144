/*
 * Walks the price-assessment screens in Robolectric. It covers the home screen's list and map
 * tabs, paging and search, and the city picker. It then follows the community report and its
 * drawer, the road-building-room picker, phone verification by SMS code, the house report with its
 * two description pages, the price analysis and three static pages. Each screen is reached from
 * the intent its predecessor started, or started with an id extra, and picker results are fed back
 * with receiveResult. AssessmentActivity keeps the city in static fields the other screens read
 * and write, so setUp puts them back before each test. Answers arrive asynchronously and the tests
 * wait on the visible effect with Async.until.
 */
package com.ralsanex.realtors.agent.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.ralsanex.agent.MainMenuActivity;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;
import com.ralsanex.testsupport.Async;
import com.ralsanex.testsupport.Located;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The price-assessment jobs (notes C §1) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobsTest {

	/**
	 * A room id built as community id, road, building number and room joined by underscores, the
	 * form the picker returns; reports and verification take it as their id extra.
	 */
	static final String ROOM = "101_望京街10号院_2_1201";

	/**
	 * The city statics survive between tests, and the city-picker and price-analysis tests switch
	 * them to another city.
	 */
	@Before
	public void setUp() {
		AssessmentActivity.mCityCN = "北京";
		AssessmentActivity.mCityEN = "bj";
		// Without centre coordinates the map centres on the first result, which the pin-popup test
		// relies on.
		AssessmentActivity.mCityX = AssessmentActivity.mCityY = null;
		AssessmentActivity.mCitys = null;
		AssessmentActivity.mCityIndex = 0;
	}

	/**
	 * Starts a screen with only an id extra, as the report screens are opened.
	 */
	static <T extends Activity> T start(Class<T> type, String id) {
		return Robolectric.buildActivity(type, new Intent().putExtra("id", id)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent and asserts its target class, returning it so its extras can
	 * be checked or fed back as a result.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * A down and an up at one point 10 ms apart, dispatched as a normal touch so the view handles
	 * it as a tap.
	 */
	static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void homeSwitchesBetweenListAndMap() throws Exception {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.usercenter_priceAssessment).performClick();
		// The menu's entry starts AssessmentActivity, and that intent is built into the activity
		// to follow the real path.
		AssessmentActivity a = Robolectric.buildActivity(AssessmentActivity.class, next(menu, AssessmentActivity.class)).setup().get();
		assertEquals("克而瑞房价", text(a, R.id.title_textview));
		a.findViewById(R.id.radioButton2).performClick();
		// The null check lets the wait run before the map view exists.
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && a.findViewById(R.id.bmapsView).isShown());
		assertFalse(a.findViewById(R.id.listView1).isShown());
		a.findViewById(R.id.radioButton1).performClick();
		Async.until(() -> a.findViewById(R.id.listView1).isShown());
		assertFalse(a.findViewById(R.id.bmapsView).isShown());
	}

	@Test
	public void listSearchesPagesAndOpensTheCommunityReport() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		AssessmentFragmentList list = (AssessmentFragmentList) a.getSupportFragmentManager().findFragmentById(R.id.assessment_list);
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		// The first page holds at least ten rows before paging is tried.
		Async.until(() -> lv.getAdapter().getCount() >= 10);
		assertEquals("北京", text(a, R.id.city_select));
		// Scrolling to the last row and then reporting an idle scroll state is what asks for the
		// next page.
		lv.setSelection(lv.getCount() - 1);
		Async.until(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Footer rows are left out of the count: both pages together give 16 communities.
		Async.until(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 16);

		((TextView) a.findViewById(R.id.content)).setText("望京");
		a.findViewById(R.id.submit).performClick();
		// A search replaces the paged rows with the 4 matches for the keyword.
		Async.until(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 4);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("望京花园", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("参考售价：55000元/㎡", ((TextView) row.findViewById(R.id.aveprice)).getText().toString());
		// The row's click passes community id 101 to the report screen.
		lv.performItemClick(row, 0, 0);
		assertEquals("101", next(a, SecondHandBuildingReportActivity.class).getStringExtra("id"));
	}

	@Test
	public void mapShowsPinsAndThePinPopupOpensTheReport() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		a.findViewById(R.id.radioButton2).performClick();
		// All pins live in one overlay, so a single overlay means the results were drawn.
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && ((MapView) a.findViewById(R.id.bmapsView)).getOverlays().size() == 1);
		MapView map = (MapView) a.findViewById(R.id.bmapsView);
		// No city centre is known for the default city, so the map centres on the first result (望京花园).
		assertEquals(39998500, map.getMapCenter().getLatitudeE6());
		// Taps 4 pixels above the centre, over the pin of the centred community, which opens its
		// popup.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 4);
		// The popup is a PopupWindow, not a view in the activity's tree, so it is found through
		// the application's shadow.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("望京花园", ((TextView) pop.findViewById(R.id.name)).getText().toString());
		assertEquals("二手房", ((TextView) pop.findViewById(R.id.status)).getText().toString());
		pop.performClick();
		assertEquals("101", next(a, SecondHandBuildingReportActivity.class).getStringExtra("id"));
	}

	@Test
	public void mapCentresOnTheDeviceAndShowsTheCommunitiesAroundIt() throws Exception {
		// the device stands at 华清嘉园
		Located.at("39.9927,116.3381");
		try {
			AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
			a.findViewById(R.id.radioButton2).performClick();
			// Waits for the centre at the device's latitude, 39.9927 × 1,000,000 microdegrees, and
			// for four pins in the one overlay.
			Async.until(() -> a.findViewById(R.id.bmapsView) != null
					&& ((MapView) a.findViewById(R.id.bmapsView)).getMapCenter().getLatitudeE6() == 39992700
					&& ((MapView) a.findViewById(R.id.bmapsView)).getOverlays().size() == 1
					&& ((ItemizedOverlay<?>) ((MapView) a.findViewById(R.id.bmapsView)).getOverlays().get(0)).size() == 4);
			// 116.3381 degrees becomes 116338100 microdegrees.
			assertEquals(116338100, ((MapView) a.findViewById(R.id.bmapsView)).getMapCenter().getLongitudeE6());
		} finally {
			// Cleared in finally so later tests have no device position.
			Located.at(null);
		}
	}

	@Test
	public void cityPickerChangesTheCityOfTheList() throws Exception {
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		Async.until(() -> lv.getAdapter().getCount() >= 10);
		a.findViewById(R.id.city_select).performClick();
		Intent pick = next(a, CitySelectActivity.class);

		CitySelectActivity c = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
		ListView cities = (ListView) c.findViewById(R.id.listView1);
		// The city list loads from the server; more than one row means it has arrived.
		Async.until(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
		assertEquals("北京", text(c, R.id.cur_city));
		// Row 1 is the second city; choosing it closes the picker with result code 110 and the
		// city_change flag.
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		assertEquals(110, shadowOf(c).getResultCode());
		Intent result = shadowOf(c).getResultIntent();
		assertTrue(result.getBooleanExtra("city_change", false));
		// The picker writes the new city into the statics of AssessmentActivity itself, before any
		// result reaches the home screen.
		assertEquals("上海", AssessmentActivity.mCityCN);
		assertEquals("121.473727", AssessmentActivity.mCityX);

		// Robolectric does not route results by itself, so this delivers the picker's result to
		// the home screen by hand.
		shadowOf(a).receiveResult(pick, 110, result);
		// The list reloads for the new city, with 6 rows besides the footer.
		Async.until(() -> "上海".equals(text(a, R.id.city_select)) && lv.getAdapter().getCount() - lv.getFooterViewsCount() == 6);
		// The map opens on the new city's centre and finds what lies within 3 km of it.
		a.findViewById(R.id.radioButton2).performClick();
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && ((MapView) a.findViewById(R.id.bmapsView)).getOverlays().size() == 1);
		MapView map = (MapView) a.findViewById(R.id.bmapsView);
		// Only one community lies within the search distance of the new centre.
		assertEquals(1, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		// 31.230417 degrees is 31230417 microdegrees, the centre Y stored by the picker.
		assertEquals(31230417, map.getMapCenter().getLatitudeE6());
	}

	@Test
	public void communityReportShowsTheCommunityAndItsDrawer() throws Exception {
		SecondHandBuildingReportActivity a = start(SecondHandBuildingReportActivity.class, "101");
		// The report loads asynchronously; the name appearing marks completion.
		Async.until(() -> "望京花园".equals(text(a, R.id.name)));
		assertEquals("55000元/㎡", text(a, R.id.sale_price));
		assertEquals("北京望京房地产开发有限公司", text(a, R.id.developer_name));
		SlidingDrawer drawer = (SlidingDrawer) a.findViewById(R.id.slidingdrawer);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// The drawer starts open, showing the room selection controls.
		assertTrue(drawer.isOpened());

		a.findViewById(R.id.slider_road).performClick();
		// The picker gets the community id so it can load that community's roads.
		Intent pick = next(a, BuildingRoomSelectActivity.class);
		assertEquals("101", pick.getStringExtra("id"));
		a.findViewById(R.id.house_purchasing_advise).performClick();
		next(a, HousePurchasingAdviseActivity.class);
		a.findViewById(R.id.slider_btn_demo).performClick();
		next(a, HouseEvaluationReportDemoActivity.class);
		a.findViewById(R.id.region_analyse).performClick();
		next(a, HousePriceAnalyseActivity.class);

		// Feeds back the answer the picker gives, result code 100 with names and the room id, as
		// the picker test produces it.
		shadowOf(a).receiveResult(pick, 100, new Intent().putExtra("road", "望京街10号院").putExtra("building", "2号楼")
				.putExtra("room", "1201").putExtra("room_id", ROOM));
		// Only the room number is shown on the slider.
		assertEquals("1201", text(a, R.id.slider_room));
		a.findViewById(R.id.slider_btn_start).performClick();
		Intent verify = next(a, PhoneVerifyActivity.class);
		assertEquals(ROOM, verify.getStringExtra("id"));
		// The address joins road, building and room inside the book-title brackets.
		assertEquals("《望京街10号院2号楼1201》", verify.getStringExtra("address"));
	}

	@Test
	public void pickerCascadesFromRoadToBuildingToRoom() throws Exception {
		BuildingRoomSelectActivity a = Robolectric.buildActivity(BuildingRoomSelectActivity.class,
				new Intent().putExtra("id", "101").putExtra("isNew", false)).setup().get();
		ListView roads = (ListView) a.findViewById(R.id.list_road), buildings = (ListView) a.findViewById(R.id.list_building),
				rooms = (ListView) a.findViewById(R.id.list_room);
		// Two roads load at start, along with the two buildings of the first road.
		Async.until(() -> roads.getCount() == 2 && buildings.getCount() == 2);
		// a building on the first road lists its rooms too
		buildings.performItemClick(buildings.getAdapter().getView(1, null, buildings), 1, 1);
		// The chosen building lists 36 rooms, and the last row is 1802.
		Async.until(() -> rooms.getCount() == 36);
		assertEquals("1802", ((TextView) rooms.getAdapter().getView(35, null, rooms)).getText().toString());
		roads.performItemClick(roads.getAdapter().getView(1, null, roads), 1, 1);
		// Choosing another road reloads the buildings; this road has only one.
		Async.until(() -> buildings.getCount() == 1);
		assertEquals("3号楼", ((TextView) buildings.getAdapter().getView(0, null, buildings)).getText().toString());
		buildings.performItemClick(buildings.getAdapter().getView(0, null, buildings), 0, 0);
		Async.until(() -> rooms.getCount() == 24);
		TextView room = (TextView) rooms.getAdapter().getView(5, null, rooms);
		assertEquals("302", room.getText().toString());
		// Picking a room finishes the picker with result code 100 and the road, building and a
		// room id of the same form as ROOM.
		rooms.performItemClick(room, 5, 5);
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("望京街12号院", result.getStringExtra("road"));
		assertEquals("3号楼", result.getStringExtra("building"));
		assertEquals("101_望京街12号院_3_302", result.getStringExtra("room_id"));
	}

	/** The phone check screen; tests destroy it at their end, so that its countdown thread, which runs on for 30 s,
	 * changes a label of no window while another test runs. */
	static ActivityController<PhoneVerifyActivity> phoneVerify() {
		// Built through the controller so the test can destroy it when done.
		return Robolectric.buildActivity(PhoneVerifyActivity.class, new Intent().putExtra("id", ROOM)).setup();
	}

	/** The code the stand-in server "sends" by SMS (it writes it to its log, standard output), once the app has told of it. */
	static String requestCode(PhoneVerifyActivity a, String phone) throws Exception {
		// Swaps System.out for a buffer, since the server prints the code there.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, where the wait can see it.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			((TextView) a.findViewById(R.id.edit_phone)).setText(phone);
			a.findViewById(R.id.btn_request_code).performClick();
			Async.until(() -> log.toString("UTF-8").contains("SMS to " + phone));
		} finally {
			// Restored in finally so a timeout does not leave standard output captured.
			System.setOut(out);
		}
		// The code is logged before the app has handled the answer, so this second wait makes sure
		// the app's confirmation dialog is showing.
		Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& "验证码已发送至手机，请注意查收！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Extracts the digits after "code" on the line for this phone.
		Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(log.toString("UTF-8"));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void phoneVerificationWithTheRightCodeOpensTheReport() throws Exception {
		ActivityController<PhoneVerifyActivity> screen = phoneVerify();
		PhoneVerifyActivity a = screen.get();
		String code = requestCode(a, "13800138001");
		// The request button stays disabled while the countdown runs.
		assertFalse(a.findViewById(R.id.btn_request_code).isEnabled());
		((TextView) a.findViewById(R.id.edit_code)).setText(code);
		a.findViewById(R.id.btn_verify).performClick();
		Async.until(a::isFinishing);
		assertEquals(ROOM, next(a, SecondHandHouseReportActivity.class).getStringExtra("id"));
		// A successful check stores the phone under this key, which the house report reads.
		assertEquals("13800138001", SharedPrefUtil.get("leju_pref_field_verify_mobile", null));
		screen.destroy();
	}

	@Test
	public void houseReportShowsThePriceAndItsTwoDescriptions() throws Exception {
		// Stored beforehand as the verified phone; the report shows it with the middle digits
		// masked.
		SharedPrefUtil.put("leju_pref_field_verify_mobile", "13800138001");
		SecondHandHouseReportActivity a = start(SecondHandHouseReportActivity.class, ROOM);
		Async.until(() -> "57810元/㎡".equals(text(a, R.id.eva_price)));
		assertEquals("116.30㎡", text(a, R.id.area));
		// 57810 × 116.30 = 6,723,303 yuan, which is 672.33 万 after rounding to hundredths of 万.
		assertEquals("评估总价672.33万元（评估单价×建筑面积116.30㎡）", text(a, R.id.eva_price_ext));
		assertEquals("138******01", text(a, R.id.report_baile));
		a.findViewById(R.id.property_desc).performClick();
		assertEquals(ROOM, next(a, PropertyDescActivity.class).getStringExtra("id"));
		a.findViewById(R.id.community_desc).performClick();
		assertEquals(ROOM, next(a, CommunityDescActivity.class).getStringExtra("id"));
		a.findViewById(R.id.evaluation_method).performClick();
		next(a, EvaluationMethodActivity.class);

		PropertyDescActivity p = start(PropertyDescActivity.class, ROOM);
		// The description pages load their own data from the same room id.
		Async.until(() -> "12/18层".equals(text(p, R.id.p_layer)));
		assertEquals("南北", text(p, R.id.unit_chaoxiang));
		CommunityDescActivity d = start(CommunityDescActivity.class, ROOM);
		Async.until(() -> text(d, R.id.gujia_info).contains("评估单价57810元/㎡"));
	}

	@Test
	public void priceAnalysisForTheCityARegionAndAnotherCity() throws Exception {
		HousePriceAnalyseActivity a = Robolectric.setupActivity(HousePriceAnalyseActivity.class);
		// The city's analysis loads first; the region block stays GONE until a region is chosen.
		Async.until(() -> "北京房价分析".equals(text(a, R.id.name)));
		assertEquals("均价72643元/㎡   环比+0.5%", text(a, R.id.price));
		assertEquals(View.GONE, a.findViewById(R.id.region_data_layout).getVisibility());

		a.findViewById(R.id.region_layout).performClick();
		AlertDialog regions = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing item 1 of the region list loads that region's analysis and shows the region
		// block.
		shadowOf(regions).clickOnItem(1);
		Async.until(() -> "北京朝阳房价分析".equals(text(a, R.id.name)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.region_data_layout).getVisibility());
		assertEquals("28套", text(a, R.id.eszzgpl));

		a.findViewById(R.id.city_layout).performClick();
		// The city list is fetched first, so the wait skips the region dialog and any progress
		// dialog until the city dialog shows.
		Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != regions && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Async.until(() -> "上海房价分析".equals(text(a, R.id.name)));
		// The city's centre changes with it, for the map.
		assertEquals("121.473727", AssessmentActivity.mCityX);
		assertEquals("31.230417", AssessmentActivity.mCityY);
	}

	@Test
	public void theThreeStaticPagesShowTheirContent() throws Exception {
		HousePurchasingAdviseActivity advise = Robolectric.setupActivity(HousePurchasingAdviseActivity.class);
		assertEquals("购房建议", text(advise, R.id.title_textview));
		HouseEvaluationReportDemoActivity demo = Robolectric.setupActivity(HouseEvaluationReportDemoActivity.class);
		assertEquals("报告样本", text(demo, R.id.title_textview));
		EvaluationMethodActivity method = Robolectric.setupActivity(EvaluationMethodActivity.class);
		assertEquals("评估方法", text(method, R.id.title_textview));
		// The method page loads its HTML with loadDataWithBaseURL, read back through the WebView
		// shadow.
		String html = shadowOf((WebView) method.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("评估总价 = 评估单价 × 建筑面积"));
		// The left title button finishes the page.
		method.findViewById(R.id.title_btn_left).performClick();
		assertTrue(method.isFinishing());
	}
}
