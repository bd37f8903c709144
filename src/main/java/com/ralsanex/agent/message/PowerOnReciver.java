/*
 * Arms MessageAlarm for whatever broadcast it is registered for. MessageReceiver then fires two
 * seconds later and begins the recurring one-minute poll.
 */
package com.ralsanex.agent.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsanex.common.util.Logger;

public class PowerOnReciver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {	
		Logger.e("PowerOnReciver");
		MessageAlarm alarm=new MessageAlarm(context);
		alarm.setAlarm();
	}
	
	
}
