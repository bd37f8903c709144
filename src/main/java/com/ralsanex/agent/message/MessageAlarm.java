/*
 * Schedules one wake-up broadcast to MessageReceiver two seconds from now, and that receiver then
 * keeps re-arming itself.
 */
package com.ralsanex.agent.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class MessageAlarm {
	Context mContext=null;
	public MessageAlarm(Context context){
		mContext=context;
	}
	
	public void setAlarm() {

		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, MessageReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// MessageReceiver builds the same PendingIntent (same target, request code 0), so this
		// cancel also replaces any alarm it set, leaving only one pending.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 2000, pendingIntent);

	}
	
}
