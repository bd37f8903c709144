/*
 * Covers the message centre page, the reminder-hours settings and background polling for messages,
 * each against the server. Polling runs on alarms: a login or a boot broadcast schedules one aimed
 * at MessageReceiver, the test sends that intent itself, and the receiver fetches messages, posts
 * one notification per message and schedules the next alarm. The login state and the receiver's
 * static handler last for the whole process, so setUp clears both before every test.
 */
package com.ralsanex.agent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.useroperation.LoginManager;
import com.ralsanex.agent.useroperation.LoginState;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Message centre (J12), reminder settings (J13) and message polling (J14) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the login manager and the receiver's poll handler are one per process: drop those an earlier test made
		LoginState.reset();
		// The handler is a static field, so set is given no instance.
		java.lang.reflect.Field poller = MessageReceiver.class.getDeclaredField("hanlder");
		poller.setAccessible(true);
		poller.set(null, null);
	}

	private static void signIn(String agentId) {
		User user = new User();
		user.agent_id = agentId;
		user.is_renzheng = "1";
		AppContext.user = user;
	}

	@Test
	public void messageCentreShowsTheAgentsPageAndOpensSettings() throws Exception {
		signIn("1002");
		MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
		final WebView web = (WebView) activity.findViewById(R.id.xiaoxi_zongxin_wv);
		Async.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The page address carries the agent id and an MD5 signature of that id followed by a
		// fixed salt.
		assertEquals("http://m.api.example/agent/msg/list?agentid=1002&signature=" + Utils.MD5("1002YOUR_SIGNATURE_SALT"),
				shadowOf(web).getLastLoadedUrl());

		activity.btnRight1.performClick();
		assertEquals(MessageSetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageCentreShowsTheServersErrorAndTheMissingNetwork() throws Exception {
		Robolectric.setupActivity(MessageCenterActivity.class);
		// With no user signed in, the page shows the login message, which arrives in the
		// background.
		Async.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network the refusal is shown during setup, so there is no wait.
		Robolectric.setupActivity(MessageCenterActivity.class);
		assertEquals("暂无网络,请开启网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reminderSettingsSaveTheHoursShown() throws Exception {
		signIn("1002");
		MessageSetActivity activity = Robolectric.setupActivity(MessageSetActivity.class);
		TextView start = (TextView) activity.findViewById(R.id.message_tuisong_starttime);
		TextView end = (TextView) activity.findViewById(R.id.message_tuisong_endtime);
		assertEquals("9", start.getText().toString());
		assertEquals("19", end.getText().toString());

		start.performClick();
		// Item 6 of the hour list shows 7 on the screen and sends 7 to the server, while the
		// preference checked below holds 6.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		assertEquals("7", start.getText().toString());
		activity.btnRight1.performClick();
		// The screen closes only after the save has gone through, so waiting for the finish also
		// waits for the server's reply.
		Async.until(activity::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, app.getSharedPreferences("leju", 0).getInt("start", -1));
		// the server got the hours shown: the message page names the window it stored
		String page = new java.util.Scanner(new java.net.URL("http://m.api.example/agent/msg/list?agentid=1002&signature="
				+ Utils.MD5("1002YOUR_SIGNATURE_SALT")).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("提醒时段：7:00-19:00"));
	}

	@Test
	public void reminderSettingsShowTheServersReason() throws Exception {
		signIn("1002");
		// A window whose end comes before its start is stored, so the server refuses it; the
		// screen shows the reason and stays open.
		app.getSharedPreferences("leju", 0).edit().putInt("start", 18).putInt("end", 8).commit();
		MessageSetActivity activity = Robolectric.setupActivity(MessageSetActivity.class);
		activity.btnRight1.performClick();
		Async.until(() -> "结束时间需晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void aLoginStartsPollingAndEachMessageBecomesOneNotification() throws Exception {
		// The real login call is used because it is what schedules the first alarm.
		LoginManager.getInstance(app).login("agent01", "123456");
		Async.until(() -> AppContext.user != null);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm's PendingIntent keeps the broadcast intent it was made from, and sending that
		// intent by hand plays the alarm firing.
		Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MessageReceiver.class.getName(), alarm.getComponent().getClassName());

		app.sendBroadcast(alarm);
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The poll reply is handled in the background, so the test waits until both notifications
		// are posted.
		Async.until(() -> shadowOf(manager).size() == 2);
		List<String> texts = new ArrayList<String>();
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			texts.add(n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals("经纪人", n.extras.getString(Notification.EXTRA_TITLE));
		}
		assertTrue(texts.contains("端口自检提醒：2套房源需要更新"));
		assertTrue(texts.contains("您的房源“望京西园三区 3室2厅”已通过认证"));
		// the receiver has armed itself for the next poll
		assertEquals(MessageReceiver.class.getName(),
				shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aRebootPollsForTheStoredAgentWithoutALogin() throws Exception {
		app.getSharedPreferences("user", 0).edit().putString("agent_id", "1002").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper lets the work started by the boot broadcast finish before the
		// alarm is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MessageReceiver.class.getName(), alarm.getComponent().getClassName());

		// the first poll already carries the stored agent's id
		app.sendBroadcast(alarm);
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No login set AppContext.user here, so the poll must take the agent id stored under
		// agent_id in the user preferences.
		Async.until(() -> shadowOf(manager).size() == 1);
		assertEquals("华清嘉园新增1条客户咨询", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
