/*
 * Drives the second-hand house screens through Robolectric and checks list contents, button
 * labels, toasts and dialogs against the answers found at AppContext.url. The listing tests fix
 * the city and position statics first, then build the activity, which starts its first load by
 * itself. Every later step waits with Async.until for the adapter, the loading flag or a toast to
 * settle before it asserts. filter and price reach straight into the activity's listFragment, its
 * selectView popup and its adapter. The test that repoints AppContext.url puts it back in finally.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.view.WheelView;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.CityBean;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.testsupport.Async;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules browsing rests on: filters and their popups, paging, an empty result, an error answer, a failed call. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandRulesTest {

	/**
	 * Set by browse or by a test that builds the activity itself; filter and price read through
	 * it, so one of those must run first.
	 */
	private SecondHandHouseActivity a;
	private ListView list;

	/**
	 * All tests start from the same city and position, so the row counts and the distance asserted
	 * later are what the server gives for this place.
	 */
	@Before
	public void inBeijing() {
		AppContext.cityEN = "bj";
		AppContext.cityCN = "北京";
		AppContext.CURRENT_LOCATION_CITY_EN = "#bj";
		AppContext.CURRENT_X = "116.4733";
		AppContext.CURRENT_Y = "39.9962";
	}

	/**
	 * setupActivity runs create, start and resume; the wait then holds until the first page of 10
	 * rows is in the adapter.
	 */
	private void browse() throws Exception {
		a = Robolectric.setupActivity(SecondHandHouseActivity.class);
		list = (ListView) a.findViewById(R.id.listfragment_secondhandhouse_listview);
		// The adapter is checked for null before getCount, because the list may have no adapter
		// until data arrives, and getCount on null would throw inside the wait.
		Async.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
	}

	/** Opens a filter popup, turns the wheels that are given, and confirms; waits for the new first page. */
	private void filter(int button, int... wheels) throws Exception {
		// The click opens the popup, whose content view listFragment.selectView then holds.
		a.findViewById(button).performClick();
		View popup = a.listFragment.selectView.getContentView();
		// With no wheels given, the popup is confirmed with its current choice; the first test
		// relies on this to show that an untouched popup keeps what was picked before.
		if (wheels.length > 0)
			((WheelView) popup.findViewById(R.id.level_1)).setCurrentItem(wheels[0]);
		if (wheels.length > 1)
			((WheelView) popup.findViewById(R.id.level_2)).setCurrentItem(wheels[1]);
		popup.findViewById(R.id.confim).performClick();
		// The closed dialog is checked as well as isDownLoading; if no dialog had been shown yet,
		// getLatestDialog would return null and the lambda would throw.
		Async.until(() -> !a.listFragment.isDownLoading && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The suffix is stripped before parsing, so a price of "32000元/㎡" yields 32000; any other
	 * suffix or a decimal makes parseInt throw and fails the test.
	 */
	private int price(int row) {
		return Integer.parseInt(a.listFragment.adapter.getItem(row).price.replace("元/㎡", ""));
	}

	@Test
	public void nearbyDistrictPriceAndOrderFiltersAndAnUnmovedPopupKeepsItsChoice() throws Exception {
		browse();
		// Item 1 on the first wheel of the district popup narrows the list to four rows.
		filter(R.id.listfragment_secondhandhouse_list_distract, 1);
		Async.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("望京西园三区", a.listFragment.adapter.getItem(0).title);
		assertEquals("800米", a.listFragment.adapter.getItem(1).distance);
		filter(R.id.listfragment_secondhandhouse_list_distract, 2, 1);
		Async.until(() -> list.getAdapter().getCount() == 4);
		// The price popup is confirmed untouched, so the count must stay 4 and the label must keep
		// its unrestricted text.
		filter(R.id.listfragment_secondhandhouse_list_price);
		Async.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("不限", ((android.widget.Button) a.findViewById(R.id.listfragment_secondhandhouse_list_price)).getText().toString());

		filter(R.id.listfragment_secondhandhouse_list_order, 2);
		Async.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("均价从低到高", ((android.widget.Button) a.findViewById(R.id.listfragment_secondhandhouse_list_order)).getText().toString());
		// Each adjacent pair must be non-decreasing: 31000, 32000, 32000, 45000 passes, and any
		// drop fails.
		for (int i = 1; i < 4; i++) {
			assertTrue(price(i - 1) <= price(i));
		}
		filter(R.id.listfragment_secondhandhouse_list_price, 4);
		// The wait covers both the empty adapter and the toast, because the list can empty before
		// the toast is shown.
		Async.until(() -> list.getAdapter().getCount() == 0 && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("抱歉，没有搜索到符合条件的数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOnceEvenAfterACancelledPopup() throws Exception {
		browse();
		// The order popup is opened and then cancelled, to show that a cancelled popup leaves
		// paging as it was.
		a.findViewById(R.id.listfragment_secondhandhouse_list_order).performClick();
		a.listFragment.selectView.getContentView().findViewById(R.id.cancel).performClick();
		// Selecting index 9, the last row of the first page, scrolls to the end and starts the
		// next page's load.
		list.setSelection(9);
		// The wait uses >= so that a page loaded twice does not hang here; the exact assertions
		// below catch it instead.
		Async.until(() -> list.getAdapter().getCount() >= 16 && !a.listFragment.isDownLoading);
		// The set catches rows repeated across pages: 16 rows with 16 distinct ids means no house
		// appears twice.
		HashSet<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < a.listFragment.adapter.getCount(); i++) {
			ids.add(a.listFragment.adapter.getItem(i).id);
		}
		assertEquals(16, a.listFragment.adapter.getCount());
		assertEquals(16, ids.size());
	}

	@Test
	public void aCityPassedInBrowsesWithThatCitysFilters() throws Exception {
		CityBean sh = new CityBean();
		sh.setCity_en("sh");
		sh.setCity_cn("上海");
		// The CityBean passed as the "city" extra takes the place of the city set in inBeijing;
		// its first page has 6 rows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondHandHouseActivity.class).putExtra("city", sh);
		a = Robolectric.buildActivity(SecondHandHouseActivity.class, intent).setup().get();
		list = (ListView) a.findViewById(R.id.listfragment_secondhandhouse_listview);
		Async.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		// Only the first wheel is turned, so the second wheel keeps its current item, and the
		// label joins the district name with the unrestricted text.
		filter(R.id.listfragment_secondhandhouse_list_distract, 2);
		assertEquals("浦东不限", ((android.widget.Button) a.findViewById(R.id.listfragment_secondhandhouse_list_distract)).getText().toString());
		Async.until(() -> list.getAdapter().getCount() == 4);
	}

	@Test
	public void aCommunityWithMoreThanThreeAgentsListsEveryOne() throws Exception {
		CommunityDetail c = SecondHandJobsTest.communityDetail(101);
		LinearLayout agents = (LinearLayout) c.findViewById(R.id.secondhouse_community_agentlist);
		assertTrue(agents.getChildCount() > 3);
		// findViewById on the fourth row, index 3, would throw if that row lacked the photo
		// layout, so this checks that rows past the third are fully built.
		assertNull(agents.getChildAt(3).findViewById(R.id.agent_photo_layout).getBackground());
	}

	@Test
	public void aCommunityWithNoHousesOnSaleSaysSo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityHousesActivity.class)
				.putExtra("community", SecondHandJobsTest.community(302));
		final CommunityHousesActivity h = Robolectric.buildActivity(CommunityHousesActivity.class, intent).setup().get();
		Async.until(() -> !h.loading);
		// adpter is the activity's field name as it stands.
		assertEquals(0, h.adpter.getCount());
		assertEquals("没有找到符合条件的数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorAnswersAreReportedInsteadOfAnEmptyPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetail.class)
				.putExtra("community", SecondHandJobsTest.community(999));
		CommunityDetail c = Robolectric.buildActivity(CommunityDetail.class, intent).setup().get();
		Async.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("加载失败 ，请重试！", ShadowToast.getTextOfLatestToast());
		// A null title view means the detail layout was never filled in, so the error answer is
		// not shown as an empty page.
		assertNull(c.findViewById(R.id.secondhouse_community_details_title));

		SecondHouse house = new SecondHouse();
		house.id = "999999";
		intent = new Intent(RuntimeEnvironment.getApplication(), SecondHouseDetail.class).putExtra("secondHouse", house);
		Robolectric.buildActivity(SecondHouseDetail.class, intent).setup();
		// The wait is on the exact text, because the toast from CommunityDetail stays the latest
		// until this screen shows its own.
		Async.until(() -> "该房源不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void offlineTheListShowsNoEndlessLoadingDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device count as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(SecondHandHouseActivity.class);
		// The test passes either when no dialog was ever created or when the last one is closed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedCallClosesTheLoadingDialogAndBackStillWorks() throws Exception {
		// The base URL is saved so that finally can restore it for later tests in the same run.
		String url = AppContext.url;
		AppContext.url = "http://127.0.0.1:9/api/";
		try {
			SecondHouse house = new SecondHouse();
			house.id = "5514";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondHouseDetail.class).putExtra("secondHouse", house);
			SecondHouseDetail d = Robolectric.buildActivity(SecondHouseDetail.class, intent).setup().get();
			// The wait holds until a dialog has been shown and closed again, meaning the failed
			// call was handled.
			Async.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
			// After the failure, the back button must still finish the screen, and no dialog may
			// reopen.
			d.btnLeft.performClick();
			assertTrue(d.isFinishing());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			AppContext.url = url;
		}
	}
}
