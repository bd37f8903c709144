/*
 * Drives the profile screen and the main-communities screen through Robolectric, with the
 * logged-in user placed in AppContext before the activity starts. The first test waits for the
 * page to turn visible, then checks the labels. It waits for a 120-pixel-wide bitmap avatar and
 * builds a new MainCommunityAct from the intent that the communities label starts. The second test
 * covers a missing login and then a missing network. Login statics are reset before and after each
 * test so that neither case leaks into the other.
 */
package com.ralsanex.agent.personinfomation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile (J11) and its main-communities page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * Runs both before and after every test, so a user set here or in another class never carries
	 * over through the AppContext and LoginManager statics.
	 */
	@Before
	@After
	public void loggedOut() throws Exception {
		LoginState.reset();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theProfileShowsTheAgentWithAvatarAndListsTheirCommunities() throws Exception {
		User user = new User();
		user.agent_id = "1001";
		// Set before setupActivity because the activity reads AppContext.user when it asks for the
		// profile; only agent_id is filled, and every shown figure comes from the answer.
		AppContext.user = user;
		final PersonInformationAct profile = Robolectric.setupActivity(PersonInformationAct.class);
		final View page = profile.findViewById(R.id.wode_ziliao_rr);
		// The request completes off the main thread, so the test polls the page's visibility
		// rather than sleeping; the failure test below shows the page stays INVISIBLE when no data
		// arrives.
		Async.until(() -> page.getVisibility() == View.VISIBLE);
		assertEquals("王建国", text(page, R.id.title_xingming));
		assertEquals("金牌端口", text(page, R.id.duankou_jibie));
		assertEquals("所属公司:     京华房产经纪有限公司", text(page, R.id.suosu_gongsi));
		assertEquals("身份认证:     已认证", text(page, R.id.senfen_renzeng));
		assertEquals("主营小区：    3个", text(page, R.id.zuying_xiaoqu));
		final ImageView avatar = (ImageView) page.findViewById(R.id.person_information_image);
		// The avatar loads separately from the text, so it gets its own wait; only a
		// BitmapDrawable of width 120 passes, not any other drawable the view holds before that.
		Async.until(() -> {
			Drawable d = avatar.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120;
		});

		page.findViewById(R.id.zuying_xiaoqu).performClick();
		// Robolectric records started intents instead of launching them, so the recorded intent is
		// built into MainCommunityAct by hand and its extras reach the new screen as on a device.
		Intent next = shadowOf(profile).getNextStartedActivity();
		MainCommunityAct communities = Robolectric.buildActivity(MainCommunityAct.class, next).setup().get();
		assertEquals("我的主营小区：3个", text(communities.getWindow().getDecorView(), R.id.zuying_xiaoqu_num));
		ListView list = (ListView) communities.findViewById(R.id.zuying_xiaoqu_lv);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("望京西园三区", text(list.getAdapter().getView(0, null, list), R.id.main_comm_title));
	}

	@Test
	public void withoutLoginTheServersErrorClosesTheSpinnerAndWithoutNetworkNothingIsSent() throws Exception {
		PersonInformationAct profile = Robolectric.setupActivity(PersonInformationAct.class);
		// With no user set the request still goes out and the server answers with a login error,
		// shown as a toast; the progress dialog must also be dismissed on this path.
		Async.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.wode_ziliao_rr).getVisibility());

		ShadowToast.reset();
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the connectivity check fail before any request, which is why
		// the toast below is asserted at once without Async.until.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		profile = Robolectric.setupActivity(PersonInformationAct.class);
		assertEquals("暂无网络,请开启网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.wode_ziliao_rr).getVisibility());
	}
}
