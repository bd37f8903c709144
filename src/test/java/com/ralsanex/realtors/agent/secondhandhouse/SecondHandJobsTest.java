/*
 * Robolectric tests that walk through the second-hand housing screens: the community list with
 * district filtering, community detail, a community's paged and sorted houses, house detail with
 * its description and the mortgage calculator, calling and texting the agent, and opening both
 * detail screens from app links. The @Before fixes the city and current coordinates in
 * AppContext's static fields, so distances and filters are worked out from one known point. Each
 * next screen is built with a Robolectric controller from the intent that the previous screen
 * started, and loads are awaited with Async.until.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.MainMenuActivity;
import com.ralsanex.agent.calculator.MortgageCalculatorAcitivity;
import com.ralsanex.agent.registration.CallNumberAct;
import com.ralsanex.common.view.WheelView;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.testsupport.Async;

import leju.common.widget.GalleryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Browsing communities, a community's detail and houses, a house's detail, calling the agent and links, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandJobsTest {

	@Before
	public void inBeijingAtWangjing() {
		// These fields are static and global, so each test resets them; the coordinates are the
		// point from which list distances such as 800米 are measured.
		AppContext.cityEN = "bj";
		AppContext.cityCN = "北京";
		AppContext.CURRENT_LOCATION_CITY_EN = "#bj";
		AppContext.CURRENT_X = "116.4733";
		AppContext.CURRENT_Y = "39.9962";
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Same lookup on a view, for list rows and child items that are not in the activity's tree.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The minimal community the detail screen takes as its extra: an id, the city in both forms,
	 * and the same title the detail is expected to show.
	 */
	static Community community(int id) {
		Community c = new Community();
		c.id = id;
		c.city_en = "bj";
		c.city_cn = "北京";
		c.title = "花家地北里";
		return c;
	}

	static CommunityDetail communityDetail(int id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetail.class).putExtra("community", community(id));
		final CommunityDetail a = Robolectric.buildActivity(CommunityDetail.class, intent).setup().get();
		// The null check shows the title view only exists once the content has loaded.
		Async.until(() -> a.findViewById(R.id.secondhouse_community_details_title) != null);
		return a;
	}

	/**
	 * h.ciyt_en is the field's own spelling.
	 */
	static SecondHouseDetail houseDetail(String id) throws Exception {
		SecondHouse h = new SecondHouse();
		h.id = id;
		h.ciyt_en = "bj";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondHouseDetail.class).putExtra("secondHouse", h);
		final SecondHouseDetail a = Robolectric.buildActivity(SecondHouseDetail.class, intent).setup().get();
		// Waits for both the price view and non-empty traffic text, so the detail is filled in and
		// not just inflated.
		Async.until(() -> a.findViewById(R.id.house_detail_totleprice) != null
				&& text(a, R.id.housedetail_info_item_traffic).length() > 0);
		return a;
	}

	/** Drags a laid-out wheel up by the given number of rows, slowly, as a finger would. */
	static void turn(WheelView wheel, int rows) {
		assertTrue(wheel.getHeight() > 0);
		// dy assumes five visible rows: on a 500 px wheel, two rows are a 200 px upward drag.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * wheel.getHeight() / 5f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Runs the wheel's posted scroll and selection work before the caller reads the result.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void browseCommunitiesShowsRowsWithDistanceAndFiltersByDistrictAndArea() throws Exception {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.usercenter_findhouse).performClick();
		// The list screen is built from the intent the main menu started, so this also checks
		// where the menu button leads.
		final SecondHandHouseActivity a = Robolectric.buildActivity(SecondHandHouseActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("二手房", a.titleView.getText().toString());
		final ListView list = (ListView) a.findViewById(R.id.listfragment_secondhandhouse_listview);
		Async.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("望京花园", text(row, R.id.secondhouse_list_item_title));
		assertEquals("800米 朝阳", text(row, R.id.second_list_item_adress));
		assertTrue(text(row, R.id.second_list_item_price).matches("均价\\d+元/㎡"));
		assertTrue(text(row, R.id.second_list_item_housenum).matches("房源\\d+套"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.second_list_item_subway).getVisibility());

		// Opens the district popup; the wheels then move two rows on level 1 and one on level 2,
		// and confirming reloads the list with four communities.
		a.findViewById(R.id.listfragment_secondhandhouse_list_distract).performClick();
		ShadowLooper.idleMainLooper();
		View popup = a.listFragment.selectView.getContentView();
		turn((WheelView) popup.findViewById(R.id.level_1), 2);
		turn((WheelView) popup.findViewById(R.id.level_2), 1);
		popup.findViewById(R.id.confim).performClick();
		Async.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("朝阳望京", text(a, R.id.listfragment_secondhandhouse_list_distract));

		// performItemClick needs only the position to reach the listener, which starts
		// CommunityDetail with that row's Community as an extra.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CommunityDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("望京西园三区", ((Community) next.getSerializableExtra("community")).title);
	}

	@Test
	public void communityDetailShowsFiguresMapAgentsAndHouses() throws Exception {
		CommunityDetail a = communityDetail(104);
		assertEquals("花家地北里", text(a, R.id.secondhouse_community_details_title));
		assertEquals("[朝阳望京]花家地北里(花家地街)", text(a, R.id.secondhouse_community_details_address));
		assertTrue(text(a, R.id.secondhouse_community_details_price).matches("市场均价：\\d+元/㎡"));
		assertEquals("参考售价：49000元/㎡", text(a, R.id.secondhouse_community_details_gujia));
		assertEquals("参考租价：4800元/月", text(a, R.id.secondhouse_community_details_rentprice));
		assertEquals("二  手  房：13套", text(a, R.id.secondhouse_community_details_housenum));
		// The map is a WebView, and the URL it loaded carries the community's coordinates as its
		// centre.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.secondhouse_community_mapview)).getLastLoadedUrl()
				.contains("center=116.4751,39.9853"));
		LinearLayout agents = (LinearLayout) a.findViewById(R.id.secondhouse_community_agentlist);
		assertEquals(3, agents.getChildCount());
		assertEquals("[京华房产经纪有限公司]王建国", text(agents.getChildAt(0), R.id.agent_name));
		assertEquals("代理成交:13套\n最近成交：61.1㎡ 474万", text(agents.getChildAt(0), R.id.agent_successnum));
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.secondhouse_community_housenumcontenner)).getChildCount());
	}

	@Test
	public void housesOfOneCommunityPageAndSortFromTheFirstPage() throws Exception {
		CommunityDetail detail = communityDetail(104);
		// The houses button starts CommunityHousesActivity, and its intent is replayed to build
		// that screen.
		detail.findViewById(R.id.secondhouse_community_housenumbutton).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final CommunityHousesActivity a = Robolectric.buildActivity(CommunityHousesActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.houses_list_listview);
		Async.until(() -> a.adpter.getCount() == 10);
		assertEquals("花家地北里", text(a, R.id.communit_houselistbottom_title));
		assertEquals("[朝阳望京]花家地北里(花家地街)", text(a, R.id.communit_houselistbottom_adress));
		// Selecting the tenth row reaches the end and loads the rest: 10 + 3 = 13 houses, matching
		// the 13 shown in the detail.
		list.setSelection(9);
		Async.until(() -> a.adpter.getCount() == 13);

		a.btnRight1.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// Sorting restarts from page one, so the count drops back to 10; !a.loading keeps the rows
		// from being read while a load is in progress.
		Async.until(() -> a.adpter.getCount() == 10 && !a.loading);
		// Prices are strings such as 416万; stripping 万 leaves an integer in units of ten thousand.
		int first = Integer.parseInt(a.adpter.getItem(0).totlePrice.replace("万", ""));
		for (int i = 1; i < 10; i++) {
			assertTrue(first >= Integer.parseInt(a.adpter.getItem(i).totlePrice.replace("万", "")));
		}
	}

	@Test
	public void houseDetailShowsGalleryFiguresDescriptionAndCalculator() throws Exception {
		SecondHouseDetail a = houseDetail("5514");
		assertEquals("花家地北里 2室1厅 近地铁", text(a, R.id.house_detail_housetitle));
		assertEquals("416万", text(a, R.id.house_detail_totleprice));
		View item1 = a.findViewById(R.id.housedetail_info_item1);
		assertEquals("总价：416万", text(item1, R.id.housedetail_info_item_title1));
		// 416万 over 84.6㎡ gives 4160000 / 84.6 ≈ 49172.6, shown rounded as 49173元/㎡.
		assertEquals("单价：49173元/㎡", text(item1, R.id.housedetail_info_item_text1));
		assertEquals("面积：84.6㎡", text(a.findViewById(R.id.housedetail_info_item2), R.id.housedetail_info_item_title1));
		assertEquals("小       区：花家地北里", text(a, R.id.housedetail_info_item_commname));
		assertEquals("王建国 13800138001\n京华房产经纪有限公司", text(a, R.id.agent_bottom_info));
		assertEquals(3, ((GalleryView) a.findViewById(R.id.house_detail_photos)).getAdapter().getCount());

		a.findViewById(R.id.housedetail_info_item_des_title).performClick();
		Intent desc = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseDescription.class.getName(), desc.getComponent().getClassName());
		HouseDescription d = Robolectric.buildActivity(HouseDescription.class, desc).setup().get();
		// The description page puts a ScrollView first in main_content_view, and its first child
		// holds the text.
		ScrollView page = (ScrollView) ((ViewGroup) d.findViewById(R.id.main_content_view)).getChildAt(0);
		assertEquals("房子位于朝阳望京，2室1厅，户型方正，南北朝向，业主诚心出售。", ((TextView) page.getChildAt(0)).getText().toString());
		a.findViewById(R.id.house_detail_calculator).performClick();
		Intent calc = shadowOf(a).getNextStartedActivity();
		assertEquals(MortgageCalculatorAcitivity.class.getName(), calc.getComponent().getClassName());
		// The calculator receives the total price without its unit, as a string.
		assertEquals("416", calc.getStringExtra("value"));
	}

	@Test
	public void callTheAgentFromBothDetailsAndTextFromTheHouse() throws Exception {
		CommunityDetail community = communityDetail(104);
		LinearLayout agents = (LinearLayout) community.findViewById(R.id.secondhouse_community_agentlist);
		// The second agent's phone button must start CallNumberAct with that agent's number, not
		// the first agent's.
		agents.getChildAt(1).findViewById(R.id.agent_successphone).performClick();
		Intent call = shadowOf(community).getNextStartedActivity();
		assertEquals(CallNumberAct.class.getName(), call.getComponent().getClassName());
		assertEquals("13601360102", call.getStringExtra("number"));

		SecondHouseDetail house = houseDetail("5514");
		house.findViewById(R.id.agent_bottom_phone).performClick();
		assertEquals("13800138001", shadowOf(house).getNextStartedActivity().getStringExtra("number"));
		// The message button starts an ACTION_SENDTO intent with an smsto: URI for the house
		// agent's number.
		house.findViewById(R.id.agent_bottom_message).performClick();
		Intent sms = shadowOf(house).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138001", sms.getDataString());
	}

	@Test
	public void linksOpenCommunityAndHouseDetail() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("realtors://esf/community?id=204&city=bj"));
		// resolveActivity matches the manifest's intent filters, so this fails if the link's
		// scheme, host or path no longer leads to CommunityDetail.
		ComponentName target = link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		assertEquals(CommunityDetail.class.getName(), target.getClassName());
		// The link intent is delivered with an explicit component and no Community extra, so the
		// screen must take the id and city from the URI.
		final CommunityDetail c = Robolectric.buildActivity(CommunityDetail.class, link.setComponent(target)).setup().get();
		Async.until(() -> c.findViewById(R.id.secondhouse_community_details_title) != null);
		assertEquals("华清嘉园", text(c, R.id.secondhouse_community_details_title));

		link = new Intent(Intent.ACTION_VIEW, Uri.parse("realtors://esf/house?id=5514&city=bj"));
		target = link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		assertEquals(SecondHouseDetail.class.getName(), target.getClassName());
		// The house link resolves to SecondHouseDetail the same way, and the screen reads the
		// house id from the URI.
		final SecondHouseDetail h = Robolectric.buildActivity(SecondHouseDetail.class, link.setComponent(target)).setup().get();
		Async.until(() -> h.findViewById(R.id.house_detail_housetitle) != null);
		assertEquals("花家地北里 2室1厅 近地铁", text(h, R.id.house_detail_housetitle));
	}
}
