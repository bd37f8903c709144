/*
 * Runs the house management screens end to end through Robolectric: the on-shelf and off-shelf
 * lists, row and batch actions, the edit form, search, picture upload and the house detail. The
 * static helpers log in a seed agent by writing AppContext.user and cityEN, build the manager, and
 * wait until the on-shelf adapter has rows and managerData is set. They find a row by house_id and
 * render it with the adapter's getView to reach its ViewHolder. Actions are clicks on those
 * holders or on the activity's buttons, each awaited with Async.until on the adapter, a holder's
 * house fields or the latest toast. Many tests build the manager again at the end, to show the
 * change came back from the server and did not only alter the list in memory.
 */
package com.ralsanex.realtors.housemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHouseDetail;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.housemanage.handler.HouseInfoHandler;
import com.ralsanex.testsupport.Async;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * House management, editing, search, pictures and the house detail against the stand-in server. Each
 * test that changes houses works on the houses of its own seed agent (houses.json: 1004 read only,
 * 1005 row operations, 1006 batch operations, 1007 edit and pictures).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

	/** Logged in as a seed agent, as LoginManager leaves it. */
	static void loginAs(String agentId) {
		// cityEN is set along with the user, because the screens read both.
		AppContext.cityEN = "bj";
		User user = new User();
		user.agent_id = agentId;
		AppContext.user = user;
	}

	@After
	public void loggedOut() throws Exception {
		// After each test, the login is cleared and the base URL is reset from the app's string
		// resource, so a URL repointed by one test does not reach the next.
		LoginState.reset();
		AppContext.url = RuntimeEnvironment.getApplication().getString(R.string.url);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static HouseManagerActivity manager(String agentId) throws Exception {
		loginAs(agentId);
		HouseManagerActivity a = Robolectric.setupActivity(HouseManagerActivity.class);
		// Rows and managerData are both awaited, so that tests can read either the list or the
		// counters right away.
		Async.until(() -> a.sJFragment.adapter.getCount() > 0 && a.managerData != null);
		return a;
	}

	/**
	 * Linear search by house_id that returns -1 when the house is absent; tests use -1 to show a
	 * row has left the list.
	 */
	static int position(HouseAdapter adapter, String houseId) {
		for (int i = 0; i < adapter.list.size(); i++) {
			if (adapter.list.get(i).house_id.equals(houseId)) {
				return i;
			}
		}
		return -1;
	}

	static SJHouseAdapter.ViewHolder onShelf(HouseManagerActivity a, String houseId) {
		ShangJiaFragment f = a.sJFragment;
		// getView with a null convertView builds and binds a new row, and its tag is the holder;
		// position must not be -1, so onShelf is only called for houses still listed.
		return (SJHouseAdapter.ViewHolder) f.adapter.getView(position(f.adapter, houseId), null, f.listView).getTag();
	}

	static XJHouseAdapter.ViewHolder offShelf(HouseManagerActivity a, String houseId) {
		XiaJiaFragement f = a.xjFragement;
		return (XJHouseAdapter.ViewHolder) f.adapter.getView(position(f.adapter, houseId), null, f.listView).getTag();
	}

	/** The switch button's dialog, choosing the off-shelf list. */
	static void showOffShelf(HouseManagerActivity a, int rows) throws Exception {
		a.findViewById(R.id.housemanage_addhouse).performClick();
		// Item 0 of the switch button's dialog shows the off-shelf list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// rows must equal the exact number the server returns for that agent, or the wait never
		// ends.
		Async.until(() -> a.xjFragement.adapter.getCount() == rows);
		assertEquals("下架房源", text(a.getWindow().getDecorView(), R.id.housemanage_addhouse));
	}

	static void toast(String text) throws Exception {
		// The wait is on the exact text; a test that expects the same text twice resets
		// ShadowToast in between.
		Async.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void managementListsShowTheCountersPageSortAndSwitch() throws Exception {
		HouseManagerActivity a = manager("1004");
		View sj = a.sJFragment.view;
		// The counter texts are seeded for agent 1004: 12 on shelf, 2 new, 1 urgent, with 38 and 3
		// left.
		assertEquals("上架房源12", text(sj, R.id.house_manager_textview_sjfy));
		assertEquals("新推2", text(sj, R.id.house_manager_text_xt));
		assertEquals("急售1", text(sj, R.id.house_manager_text_js));
		assertEquals("剩余38", text(sj, R.id.house_manager_text_sjfysy));
		assertEquals("剩余3", text(sj, R.id.house_manager_text_xtsy));
		assertEquals(10, a.sJFragment.adapter.getCount());
		// Reporting rows 0 to 9 as visible out of 10 scrolls to the end; the fragment then loads
		// the next page, and its two rows bring the count to 12.
		a.sJFragment.onScroll(a.sJFragment.listView, 0, 10, 10);
		Async.until(() -> a.sJFragment.adapter.getCount() == 12);

		a.findViewById(R.id.housemanage_default_sort).performClick();
		// Item 1 sorts by refresh time and reloads from the first page, so the count drops back to
		// 10 with house 2412 first.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Async.until(() -> a.sJFragment.adapter.getCount() == 10);
		assertEquals("2412", a.sJFragment.adapter.list.get(0).house_id);
		assertEquals("按刷新时间", text(a.getWindow().getDecorView(), R.id.housemanage_default_sort));

		showOffShelf(a, 2);
		assertEquals("下架的两居", offShelf(a, "2413").textTitle.getText().toString());
	}

	@Test
	public void onShelfRowOperationsChangeTheHouseAndTheRow() throws Exception {
		HouseManagerActivity a = manager("1005");
		SJHouseAdapter.ViewHolder row = onShelf(a, "2601");
		// Each toggle is awaited on the holder's house field turning to "1", and the button label
		// changes with it.
		row.btnXintui.performClick();
		Async.until(() -> "1".equals(row.house.is_xin));
		assertEquals("取消新推", row.btnXintui.getText().toString());
		row.btn_jishou.performClick();
		Async.until(() -> "1".equals(row.house.is_ji));
		row.btnRenzheng.performClick();
		Async.until(() -> "1".equals(row.house.is_renzheng));
		assertEquals("设为普通", row.btnRenzheng.getText().toString());

		// Taking a house off the shelf removes its row from the on-shelf adapter.
		onShelf(a, "2602").btnXiaJia.performClick();
		Async.until(() -> position(a.sJFragment.adapter, "2602") < 0);
		onShelf(a, "2603").btnShuaXin.performClick();
		toast("刷新成功");

		// The look and edit buttons start their activities through the application, so the intents
		// are read from the application's shadow rather than the activity's.
		onShelf(a, "2603").btnLook.performClick();
		Intent look = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SecondHouseDetail.class.getName(), look.getComponent().getClassName());
		assertEquals("2603", ((SecondHouse) look.getSerializableExtra("secondHouse")).id);
		onShelf(a, "2603").btnEdit.performClick();
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EditHouseActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2603", edit.getStringExtra("houseid"));

		// A new manager reads the stored state back: 2601 is new, 2602 is gone, and the single
		// refresh leaves 19 refreshes remaining.
		HouseManagerActivity again = manager("1005");
		assertEquals("1", onShelf(again, "2601").house.is_xin);
		assertEquals(-1, position(again.sJFragment.adapter, "2602"));
		assertEquals("新推1", text(again.sJFragment.view, R.id.house_manager_text_xt));
		assertEquals("刷新1", text(again.sJFragment.view, R.id.house_manager_text_sx));
		assertEquals("剩余19", text(again.sJFragment.view, R.id.house_manager_text_sxsy));
	}

	@Test
	public void offShelfRowOperationsPutUpAndDelete() throws Exception {
		HouseManagerActivity a = manager("1005");
		// The off-shelf list holds 2 houses, plus 2602 if the on-shelf test already took it down,
		// so this works in either test order.
		int rows = 2 + (position(a.sJFragment.adapter, "2602") < 0 ? 1 : 0);
		showOffShelf(a, rows);
		XJHouseAdapter.ViewHolder row = offShelf(a, "2605");
		// Delete is pressed on 2605, and the holder is then rebound to 2604 before the answer
		// arrives.
		row.btnDelete.performClick();
		// the row shows another house before the answer comes
		row.init(a.xjFragement.adapter.list.get(position(a.xjFragement.adapter, "2604")));
		// 2605 must still be the row that goes, showing that the delete acts on the house clicked
		// and not on whatever the holder shows when the answer comes.
		Async.until(() -> position(a.xjFragement.adapter, "2605") < 0);
		offShelf(a, "2604").btnShangJia.performClick();
		// Putting 2604 up removes it from the off-shelf list, and the new manager below finds it
		// on shelf.
		Async.until(() -> position(a.xjFragement.adapter, "2604") < 0);

		HouseManagerActivity again = manager("1005");
		assertTrue(position(again.sJFragment.adapter, "2604") >= 0);
	}

	@Test
	public void batchOperationsOnCheckedAndAllRows() throws Exception {
		HouseManagerActivity a = manager("1006");
		onShelf(a, "2701").checkBox.setChecked(true);
		onShelf(a, "2702").checkBox.setChecked(true);
		a.findViewById(R.id.house_manager_btn_xiajia).performClick();
		// Agent 1006 starts with three houses on shelf, so taking down the two checked ones leaves
		// 1.
		Async.until(() -> a.sJFragment.adapter.getCount() == 1);
		a.findViewById(R.id.house_manager_btn_selecte).performClick();
		assertTrue(a.sJFragment.adapter.list.get(0).isSelected);
		// After select-all, the batch refresh acts on the one remaining row.
		a.findViewById(R.id.house_manager_btn_refresh).performClick();
		toast("操作成功");

		// The off-shelf list now holds the 2 houses just taken down plus 2 that were already off.
		showOffShelf(a, 4);
		offShelf(a, "2704").checkBox.setChecked(true);
		a.findViewById(R.id.house_xiajia_btn_delete).performClick();
		// Deleting the one checked row leaves 3; select-all then puts all of them up, which
		// empties the list.
		Async.until(() -> a.xjFragement.adapter.getCount() == 3);
		a.findViewById(R.id.house_xiajia_btn_selecte).performClick();
		a.findViewById(R.id.house_xiajia_btn_refresh).performClick();
		Async.until(() -> a.xjFragement.adapter.getCount() == 0);

		HouseManagerActivity again = manager("1006");
		// The 1 house left on shelf plus the 3 put up gives 4, shown both in the list and in the
		// counter.
		assertEquals(4, again.sJFragment.adapter.getCount());
		assertEquals("上架房源4", text(again.sJFragment.view, R.id.house_manager_textview_sjfy));
	}

	static EditHouseActivity edit(String houseId) throws Exception {
		loginAs("1007");
		EditHouseActivity a = Robolectric.buildActivity(EditHouseActivity.class,
				new Intent().putExtra("houseid", houseId)).setup().get();
		// A non-empty title field is the sign that the loaded house has filled the form.
		Async.until(() -> text(a.getWindow().getDecorView(), R.id.publish_house_title_edit).length() > 0);
		return a;
	}

	@Test
	public void editFillsTheFormSavesAndOpensThePictures() throws Exception {
		EditHouseActivity a = edit("2801");
		View form = a.getWindow().getDecorView();
		assertEquals("海淀 香山", text(form, R.id.publish_house_position_content));
		assertEquals("住宅", text(form, R.id.publish_house_style_content));
		assertEquals("简装", text(form, R.id.publish_house_fixture_content));
		((EditText) a.findViewById(R.id.publish_house_price_edit)).setText("760");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		// A one-element array lets the lambda store the intent, because getNextStartedActivity
		// removes it and locals captured by a lambda must be effectively final.
		Intent[] next = new Intent[1];
		Async.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(PostPicAct.class.getName(), next[0].getComponent().getClassName());
		assertEquals("edit", next[0].getStringExtra("entrance"));
		assertEquals("2801", next[0].getStringExtra("house_id"));
		// Going on to the pictures saves the form and finishes it; a fresh edit of the same house
		// then shows the saved price.
		assertTrue(a.isFinishing());
		assertEquals("760", text(edit("2801").getWindow().getDecorView(), R.id.publish_house_price_edit));
	}

	@Test
	public void editShowsNoToastOnLoadGoesOnUnchangedAndWarnsOnceOnAMissingField() throws Exception {
		EditHouseActivity a = edit("2802");
		// Loading the form must show no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
		((EditText) a.findViewById(R.id.publish_house_description_edit)).setText("");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		// Exactly one toast shows that validation stops at the first field that fails.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请输入房源描述信息", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.publish_house_area_edit)).setText(".");
		a.findViewById(R.id.publish_house_next_btn).performClick();
		assertEquals("请输入房产证面积", ShadowToast.getTextOfLatestToast());

		// A form left as loaded passes validation and goes straight to the pictures.
		EditHouseActivity unchanged = edit("2802");
		unchanged.findViewById(R.id.publish_house_next_btn).performClick();
		assertEquals(PostPicAct.class.getName(), shadowOf(unchanged).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editLoadThatFailsOrLacksAFieldClosesTheSpinnerAndFillsWhatCame() throws Exception {
		loginAs("1007");
		AppContext.url = "http://127.0.0.1:1/api/";
		EditHouseActivity a = Robolectric.buildActivity(EditHouseActivity.class,
				new Intent().putExtra("houseid", "2801")).setup().get();
		// Even when the load fails, the loading dialog must close.
		Async.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		// The handler is given an entry that has only a title and a null housecode; the title must
		// still reach the form.
		new HouseInfoHandler(a, a.callBack).onSuccess(new JSONObject("{\"entry\":{\"housetitle\":{\"housetitle\":\"南北通透\"},\"housecode\":null}}"));
		Async.until(() -> "南北通透".equals(text(a.getWindow().getDecorView(), R.id.publish_house_title_edit)));
	}

	@Test
	public void searchConditionsComeBackAndReloadTheList() throws Exception {
		HouseManagerActivity a = manager("1004");
		a.findViewById(R.id.title_btn_right1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		// The search screen is opened with page 1 for the on-shelf tab, and the same value must
		// come back in the result.
		assertEquals(1, open.getIntExtra("page", 0));
		HouseSearchActivity s = Robolectric.buildActivity(HouseSearchActivity.class, open).setup().get();
		Async.until(() -> s.sjConditon != null);
		assertEquals("不限", s.textPrice.getText().toString());
		s.textPrice.performClick();
		// Item 2 of the price dialog is chosen on the on-shelf tab only.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// The off-shelf tab loads its own conditions and shows its own unrestricted price, so the
		// choice is kept per tab.
		s.findViewById(R.id.housesearch_radiobutton_xia).performClick();
		Async.until(() -> s.xjConditon != null);
		assertEquals("不限", s.textPrice.getText().toString());
		// an answer without the sort group hides its row on that tab only
		HashMap<String, SearchConditionBean> noSort = new HashMap<String, SearchConditionBean>(s.xjConditon);
		noSort.remove("sort");
		// This calls the callback as if the off-shelf answer had come without a sort group; the
		// on-shelf tab must keep both its price choice and its sort row.
		s.callBack.onCallBackMap(noSort, null);
		s.findViewById(R.id.housesearch_radiobutton_shang).performClick();
		assertEquals("200-500万", s.textPrice.getText().toString());
		assertEquals(View.VISIBLE, s.findViewById(R.id.housesearch_sort_layout).getVisibility());
		((EditText) s.findViewById(R.id.housesearch_edit)).setText("国贸");
		s.findViewById(R.id.title_btn_right1).performClick();
		Intent back = shadowOf(s).getResultIntent();
		assertEquals(1, back.getIntExtra("page", 0));

		// The search result is handed to the manager, which reloads the list with the keyword and
		// finds the single house 2402.
		shadowOf(a).receiveResult(open, shadowOf(s).getResultCode(), back);
		Async.until(() -> a.sJFragment.adapter.getCount() == 1);
		assertEquals("2402", a.sJFragment.adapter.list.get(0).house_id);
	}

	@Test
	public void searchWhoseOptionsFailToLoadStillGoesBack() throws Exception {
		loginAs("1004");
		AppContext.url = "http://127.0.0.1:1/api/";
		HouseSearchActivity s = Robolectric.buildActivity(HouseSearchActivity.class,
				new Intent().putExtra("page", 1)).setup().get();
		// With the options failed to load, confirming does not finish the screen, but the back
		// button does.
		Async.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		s.findViewById(R.id.title_btn_right1).performClick();
		assertFalse(s.isFinishing());
		s.findViewById(R.id.title_btn_left).performClick();
		assertTrue(s.isFinishing());
	}

	static PostPicAct pictures(String entrance, String houseId) {
		loginAs("1007");
		return Robolectric.buildActivity(PostPicAct.class,
				new Intent().putExtra("entrance", entrance).putExtra("house_id", houseId)).setup().get();
	}

	/** A picture chosen in the gallery the picker started. */
	static void choose(PostPicAct a, View tapped, int position) throws Exception {
		// A grid cell is tapped as a list item; any other view is clicked.
		if (tapped instanceof GridView) {
			((GridView) tapped).performItemClick(null, position, position);
		} else {
			tapped.performClick();
		}
		// The picker's ACTION_PICK intent is answered with the URI of a small file whose name ends
		// in .png.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = File.createTempFile("pic", ".png");
		Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void picturesAreUploadedAndShownBackInEditMode() throws Exception {
		PostPicAct a = pictures("edit", "2802");
		// House 2802 starts with 2 pictures and a floor plan, and the grid shows one more cell
		// than there are pictures.
		Async.until(() -> a.pics.size() == 2 && a.huxing != null);
		GridView grid = (GridView) a.findViewById(R.id.gvSn);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the cell after the two pictures, which opens the picker and adds a third
		// upload.
		choose(a, grid, 2);
		Async.until(() -> a.pics.size() == 3);
		// The floor plan's value before the upload; a change in it means the new floor plan was
		// stored.
		String hx = a.huxing;
		choose(a, a.findViewById(R.id.imFx), 0);
		Async.until(() -> !hx.equals(a.huxing));

		// Opening the pictures again shows the third picture and the floor plan came back from the
		// server.
		PostPicAct again = pictures("edit", "2802");
		Async.until(() -> again.pics.size() == 3);
		assertEquals(a.pics.get(2), again.pics.get(2));
		assertEquals(a.huxing, again.huxing);
		again.findViewById(R.id.title_btn_right1).performClick();
		assertEquals(1021, shadowOf(again).getResultCode());
	}

	@Test
	public void houseDetailShowsTheAgentsHouse() throws Exception {
		loginAs("1004");
		HouseDetailAct a = Robolectric.buildActivity(HouseDetailAct.class, new Intent().putExtra("id", "2401")).setup().get();
		// The view is checked for null before its text is read, because the detail layout may not
		// be built yet.
		Async.until(() -> a.findViewById(R.id.house_detail_housetitle) != null
				&& text(a.getWindow().getDecorView(), R.id.house_detail_housetitle).length() > 0);
		assertEquals("望京房源1", text(a.getWindow().getDecorView(), R.id.house_detail_housetitle));
		assertEquals("150万", text(a.getWindow().getDecorView(), R.id.house_detail_totleprice));
		// the house's own year and area as stored, not its community's year (2002) or "60.0"
		assertEquals("建筑年代：2006", text(a.getWindow().getDecorView(), R.id.housedetail_info_item_year));
		assertEquals("面积：60㎡", text(a.findViewById(R.id.housedetail_info_item2), R.id.housedetail_info_item_title1));
		a.findViewById(R.id.agent_bottom_phone).performClick();
		// The phone and message buttons both start an intent that carries the agent's number.
		assertEquals(Uri.parse("tel:13600136004"), shadowOf(a).getNextStartedActivity().getData());
		a.findViewById(R.id.agent_bottom_message).performClick();
		assertEquals(Uri.parse("smsto:13600136004"), shadowOf(a).getNextStartedActivity().getData());
	}

	@Test
	public void aRefusalAnEmptySelectionAndANetworkFailureLeaveTheRowsAsTheyWere() throws Exception {
		// Agent 1002 may not apply for certification, so the refusal toast shows and the label
		// stays unchanged.
		HouseManagerActivity a = manager("1002");
		SJHouseAdapter.ViewHolder row = onShelf(a, "2101");
		row.btnRenzheng.performClick();
		toast("您还不是认证经纪人，不能申请认证");
		assertEquals("申请认证", row.btnRenzheng.getText().toString());

		showOffShelf(a, 1);
		// A batch refresh with nothing checked shows the failure toast at once and leaves no
		// dialog open.
		a.findViewById(R.id.house_xiajia_btn_refresh).performClick();
		assertEquals("操作失败，没有选择房源！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

		AppContext.url = "http://127.0.0.1:1/api/";
		// With the call failing, the row must stay in the list.
		onShelf(a, "2101").btnXiaJia.performClick();
		toast("网络连接异常");
		assertTrue(position(a.sJFragment.adapter, "2101") >= 0);
		// A fresh holder is rendered because the list may have been redrawn after the failure.
		SJHouseAdapter.ViewHolder fresh = onShelf(a, "2101");
		ShadowToast.reset();
		fresh.btnXintui.performClick();
		toast("网络连接异常");
		// House 2101 is already new, and the failed toggle must leave both the field and the label
		// as they were.
		assertEquals("1", fresh.house.is_xin);
		assertEquals("取消新推", fresh.btnXintui.getText().toString());

		// an answer that is not JSON fails the same way
		AppContext.url = "http://m.api.example/api/v2/agent/refchart.html?";
		// Each new holder is rendered from the row as it stands now, so the check sees the state
		// after the earlier failures.
		SJHouseAdapter.ViewHolder notJson = onShelf(a, "2101");
		ShadowToast.reset();
		notJson.btnXintui.performClick();
		toast("网络连接异常");
		assertEquals("取消新推", notJson.btnXintui.getText().toString());
	}
}
