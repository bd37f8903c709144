/*
 * Drives MoreActivity and SwitchCityAct through Robolectric and checks what they start, show and
 * save: the app list, the update check and download, cache clearing, the image toggle, the located
 * city, the letter bar and the city choice. AppContext keeps city, position and the city list in
 * static fields shared by every test in the process, so setUp and tearDown blank them. Async.until
 * waits until its condition holds, for results of asynchronous requests.
 */
package com.ralsanex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;
import com.ralsanex.realtors.handler.BasicHandler;
import com.ralsanex.realtors.view.BadNetView;
import com.ralsanex.realtors.view.LetterListView;
import com.ralsanex.testsupport.Async;
import com.ralsanex.testsupport.Located;
import com.ralsanex.testsupport.Served;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More page (J15) and the city: locating it and switching it (J16, J7), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndCityJobsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the cached city list makes each test's SwitchCityAct load the list again
		// instead of reusing one left by an earlier test.
		AppContext.CITY_LIST = null;
	}

	@After
	public void tearDown() {
		// leave no position or city behind for other tests (these are process-wide)
		System.clearProperty("stub.location");
		AppContext.CURRENT_X = AppContext.CURRENT_Y = "";
		AppContext.CURRENT_LOCATION_CITY_CN = AppContext.CURRENT_LOCATION_CITY_EN = "";
		AppContext.cityCN = AppContext.cityEN = "";
		AppContext.CITY_LIST = null;
	}

	private void noNetwork() {
		// Robolectric's ConnectivityManager then reports no active network, which the offline
		// tests below depend on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void morePageListsAppsChecksForUpdatesAndOpensAbout() throws Exception {
		MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
		final ListView apps = (ListView) activity.findViewById(R.id.listView);
		// The app list comes from the server, so the test waits until both rows are loaded before
		// it builds the first one.
		Async.until(() -> apps.getAdapter().getCount() == 2);
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("口袋房产", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		apps.performItemClick(row, 0, 0);
		// getNextStartedActivity removes the intent it returns, so the About assertion below sees
		// only what the About click started.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://m.realty.example/app/pocket-house.apk", open.getDataString());

		activity.findViewById(R.id.rl_about_us).performClick();
		assertEquals(AboutAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.rl_check_update).performClick();
		// The spinner shown during the check is a ProgressDialog, which is itself an AlertDialog.
		// The wait skips it and stops only at the answer dialog.
		Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否需要更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The expected name mirrors ApkDownloader, which names the file after appName in the
		// external files folder.
		final File apk = new File(activity.getExternalFilesDir(null), "口袋经纪人.apk");
		// peek, unlike get, leaves the intent in the queue, so the next line can still take it
		// once the download has finished.
		Async.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("stand-in package agent-1.3.apk", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertEquals("https://api.update.example/notifier/version/app", Served.last("/notifier/version/app"));
		assertEquals("https://api.update.example/notifier/download/agent-1.3.apk", Served.last("/notifier/download/agent-1.3.apk"));
	}

	@Test
	public void updateCheckComparesTheVersionsPartByPart() throws Exception {
		// an installed 1.10.1 is newer than the server's 1.3
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.1";
		MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
		activity.findViewById(R.id.rl_check_update).performClick();
		Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("您现在已经是最新版本！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void morePageClearsTheCacheAndKeepsTheImageToggle() throws Exception {
		// An empty file in the app's external cache folder gives the clear action something to
		// delete.
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/cache/a.jpg");
		cache.getParentFile().mkdirs();
		new FileOutputStream(cache).close();
		MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
		activity.findViewById(R.id.rl_clear_cache).performClick();
		// The test waits for the file to disappear rather than asserting right after the click.
		Async.until(() -> !cache.exists());

		ToggleButton images = (ToggleButton) activity.findViewById(R.id.tglSound);
		// With nothing saved, the toggle starts checked. Clicking it stores "false" under
		// TAG_IMAGE_DOWN, and a fresh MoreActivity reads that back as unchecked.
		assertTrue(images.isChecked());
		images.performClick();
		assertEquals("false", SharedPrefUtil.get("TAG_IMAGE_DOWN", "true"));
		MoreActivity again = Robolectric.setupActivity(MoreActivity.class);
		assertFalse(((ToggleButton) again.findViewById(R.id.tglSound)).isChecked());
	}

	@Test
	public void updateCheckWithoutNetworkSaysSo() {
		noNetwork();
		MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
		activity.findViewById(R.id.rl_check_update).performClick();
		// The toast is read straight after the click with no wait, so the offline check has to run
		// synchronously inside the click.
		assertEquals("暂无网络,请开启网络!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locatedCityLeadsTheListAndTheChosenCityIsCarriedAndRestored() throws Exception {
		// the position the location stand-in reports: the centre of Shanghai
		Located.at("31.2304,121.4737");
		// Blanking the located city lets the wait below tell a fresh lookup from a value left over
		// from before.
		AppContext.CURRENT_LOCATION_CITY_CN = "";
		((AppContext) app).onCreate();
		// The lookup finishes asynchronously. Once the Chinese name reads 上海, its English code is
		// expected with a leading "#".
		Async.until(() -> "上海".equals(AppContext.CURRENT_LOCATION_CITY_CN));
		assertEquals("#sh", AppContext.CURRENT_LOCATION_CITY_EN);

		Intent intent = new Intent(app, SwitchCityAct.class).putExtra("entrance", "home");
		SwitchCityAct activity = Robolectric.buildActivity(SwitchCityAct.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.switch_city_listview);
		// The first row is read only after all 25 rows have arrived.
		Async.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 25);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("当前城市(定位)", ((TextView) first.findViewById(R.id.all_city_list_item_alpha)).getText().toString());
		assertEquals("上海", ((TextView) first.findViewById(R.id.all_city_list_item_name)).getText().toString());

		// the letter bar jumps to the first city under the letter touched
		LetterListView letters = (LetterListView) activity.findViewById(R.id.switch_city_letter_View);
		// 'H' - 'A' is 7, so y lies at 8.5/27 of the bar's height, the middle of slot 8.
		// LetterListView maps that slot to "H", which comes after "#" and A to G.
		float y = letters.getHeight() * (1 + 'H' - 'A' + 0.5f) / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		// Idling the main looper runs pending main-thread work, so any scroll queued by the letter
		// callback has finished before the first visible position is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int h = list.getFirstVisiblePosition();
		assertEquals("合肥", ((TextView) list.getAdapter().getView(h, null, list).findViewById(R.id.all_city_list_item_name)).getText().toString());

		int bj = 0;
		// Finds 北京's row by scanning the adapter instead of assuming its position.
		while (!"北京".equals(((TextView) list.getAdapter().getView(bj, null, list).findViewById(R.id.all_city_list_item_name)).getText().toString())) {
			bj++;
		}
		list.performItemClick(null, bj, bj);
		// Choosing a city finishes the screen at once and stores the code in AppContext. Request
		// parameters built afterwards by a new BasicHandler carry it as city=bj.
		assertTrue(activity.isFinishing());
		assertEquals("bj", AppContext.cityEN);
		assertTrue(new BasicHandler<Object>(app).getmParams().toString().contains("city=bj"));

		// the next start restores the chosen city
		AppContext.cityCN = "";
		// Blanking both fields first shows that onCreate reads the city back from storage rather
		// than keeping the values already in memory.
		AppContext.cityEN = "";
		((AppContext) app).onCreate();
		assertEquals("北京", AppContext.cityCN);
		assertEquals("bj", AppContext.cityEN);
	}

	@Test
	public void theLoginEntranceHidesBeijingAndTianjinThereOnly() throws Exception {
		Intent intent = new Intent(app, SwitchCityAct.class).putExtra("entrance", "login");
		final ListView login = (ListView) Robolectric.buildActivity(SwitchCityAct.class, intent).setup().get().findViewById(R.id.switch_city_listview);
		// 23 is the home entrance's 25 rows minus Beijing and Tianjin.
		Async.until(() -> login.getAdapter() != null && login.getAdapter().getCount() == 23);
		// the next entrance, served from the cached list, still shows both
		intent.putExtra("entrance", "home");
		ListView home = (ListView) Robolectric.buildActivity(SwitchCityAct.class, intent).setup().get().findViewById(R.id.switch_city_listview);
		// There is no wait here: the list cached by the first screen fills the adapter during
		// setup, so the count can be read straight away.
		assertEquals(25, home.getAdapter().getCount());
	}

	@Test
	public void cityListWithoutNetworkShowsTheBadNetPicture() {
		noNetwork();
		Intent intent = new Intent(app, SwitchCityAct.class).putExtra("entrance", "home");
		SwitchCityAct activity = Robolectric.buildActivity(SwitchCityAct.class, intent).setup().get();
		// main_content_view is the frame that TitleActivity.addView puts content into. Its last
		// child is therefore the view added most recently, which offline should be the bad-network
		// picture.
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content_view);
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof BadNetView);
	}
}
