/*
 * Handles the alarm broadcast. It polls for messages for the logged-in agent, posts one
 * notification per message returned, and schedules itself to fire again one minute later. The pull
 * handler is static, so it is built once per process and always reports to the callback of the
 * receiver instance that created it. Notification ids come from a rolling counter kept in the
 * "leju" preferences.
 */
package com.ralsanex.agent.message;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ralsanex.agent.message.bean.Message;
import com.ralsanex.agent.useroperation.LoginManager;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;

import java.util.ArrayList;

public class MessageReceiver extends BroadcastReceiver {
	private static MessagePullHanlder hanlder  = null;
	Context mContext=null;
	BeanCallBack<Message>  callBack = new BeanCallBack<Message>(){
		public void onCallBack(ArrayList<Message> list,
				int totle, String description) {
			// A total of -1 marks a failed poll; the list is null then, so it is not iterated.
			if(totle != -1){
				for (Message message : list) {
					sendNotification(message);
				}
				super.onCallBack(list, totle, description);
			}
		};
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e("content onreceive");
		mContext = context;
		if (hanlder == null) {
			hanlder = new MessagePullHanlder(context, callBack);
		}
		// The poll runs only while an agent id is stored. The alarm below is re-armed either way,
		// so polling starts by itself after login.
		if (!android.text.TextUtils.isEmpty(LoginManager.getInstance(mContext).getAgentId())) {

			// agentid is put again on every broadcast, replacing the previous value on the reused
			// handler.
			hanlder.getmParams().put("agentid", LoginManager.getInstance(mContext).getAgentId());
			hanlder.sendGetRequest();
		}
		setAlarm();
	}	
	
	public void setAlarm() {

		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, MessageReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 60000, pendingIntent);

	}
	
	@SuppressWarnings("deprecation")
	private void sendNotification(Message message) {
		NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();

		notification.icon = R.drawable.icon_logo; // 通知的图片去掉就不会显示了
		notification.tickerText = mContext.getString(com.ralsanex.common.R.string.app_name); // 在通知到来的时候，在状态栏显示的文字。

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND; // 使用默认声音
		notification.defaults |= Notification.DEFAULT_VIBRATE; // 使用默认震动
		notification.defaults |= Notification.DEFAULT_LIGHTS; // 使用默认指示灯
		Intent notificationIntent = new Intent();// 点击通知的跳转地址

		// The message link becomes the data URI of an intent with no component, so the system
		// picks the activity that handles that URI.
		Uri uri = Uri.parse(message.link);
		notificationIntent.setData(uri);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("tip", message.title);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		// 通知栏标题
		notifyMgr.createNotificationChannel(new android.app.NotificationChannel("message", mContext.getString(com.ralsanex.common.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// recoverBuilder carries over the icon, flags and defaults set above and adds the channel,
		// title, text and tap action.
		notification = Notification.Builder.recoverBuilder(mContext, notification).setChannelId("message").setContentTitle(
				mContext.getString(com.ralsanex.common.R.string.app_name)).setContentText(message.title).setContentIntent(
				contentIntent).build();

		SharedPreferences sp =mContext.getSharedPreferences("leju", Context.MODE_PRIVATE);
		// The stored counter goes 1, 2, … 10000, and the next call (10001 > 10000) resets it to 0.
		// Each notification therefore gets a new id and does not replace the last one.
		int notifId = sp.getInt("notifyId", 0)+1;
		if(notifId>10000){
			notifId=0;
		}
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("notifyId", notifId);
		edit.commit();
		
		notifyMgr.notify(notifId, notification);

	}
}
