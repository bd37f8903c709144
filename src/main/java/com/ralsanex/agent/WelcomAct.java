/*
 * Splash screen: it shows the welcome layout and, 2000 ms later, handler message 0 sends device
 * and app details through postDataCapture. It then opens GuideAct or MainMenuActivity, depending
 * on a flag stored under a name tied to the version code, and finishes. Pressing back commits
 * shared preferences and kills the process.
 */
package com.ralsanex.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

public class WelcomAct extends Activity {
	private Intent intent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ImageViewAsyncLoadingTask.init(this);

		setContentView(R.layout.act_welcome);
		intent = new Intent(WelcomAct.this, MainMenuActivity.class);
		// The message's what value of 0 matches the only case in handleMessage.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/* 获取应用的版本名 */
	public String getAppVersion() {
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			postDataCapture();
			switch (msg.what) {
			case 0:
				// Both the preference file and the key include the version code, so a new version
				// code reads false and shows GuideAct again. This screen only reads the flag.
				String fileName = "dfd" + Utils.getVersionCode(getApplicationContext());
				SharedPreferences preferences = getSharedPreferences(fileName, MODE_PRIVATE);
				Boolean guideSeen = preferences.getBoolean(fileName, false);
				if (guideSeen) {
					intent = new Intent(WelcomAct.this, MainMenuActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(WelcomAct.this, GuideAct.class);
					startActivity(intent);
				}
				finish();
				break;

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPrefUtil.commit(WelcomAct.this);
			// SharedPrefUtil.commit runs before the process is killed, so it gets its chance
			// before the whole app ends.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Collects location, app version, OS release, device maker and model, and the channel. The
	 * channel is first taken from Utils.getChannel and then replaced by the manifest meta-data
	 * value when that value is non-null.
	 */
	private void postDataCapture() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("x", AppContext.CURRENT_X);
		map.put("y", AppContext.CURRENT_Y);
		map.put("v", Utils.getVersion(getApplicationContext()));
		map.put("table", "agent_basic_information");
		map.put("system", Build.VERSION.RELEASE);
		map.put("style", Build.MANUFACTURER + " " + Build.MODEL);
		map.put("source", Utils.getChannel(getApplicationContext(), "UMENG_CHANNEL"));
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get("UMENG_CHANNEL");
			if (null != value) {
				Logger.e(value.toString());
				map.put("source", value.toString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DataCollectionUtil.sendLejuData(this, map);
	}
}
