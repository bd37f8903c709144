/*
 * Settings screen for message reminders: a toggle turns them on or off, and two hour pickers set
 * the allowed window. While editing, choices live only in fields. The right title button writes
 * them to the "leju" preferences and sends them to the server through SetResultHanlder as an
 * "allowtime" parameter. On success the callback shows a toast and closes the screen. On the next
 * visit initView reads the same preferences back.
 */
package com.ralsanex.agent.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsanex.agent.message.bean.SetResult;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.impl.TitleActivity;

public class MessageSetActivity extends TitleActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Hours run "1" to "23", so index i shows hour i+1. The default start index 8 shows "9" and
	 * end index 18 shows "19"; stored indexes must stay within 0–22.
	 */
	public static final String[] hours = { "1", "2", "3", "4", "5", "6", "7",
		"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
		"20", "21", "22", "23" };
	private View view;
	TextView startTimeTextView;
	TextView endTimeTextView;
	int startIndex;
	int endIndex;
	ToggleButton mToggleButton = null;
	boolean isOn = true;
	SetResultHanlder hanlder = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hanlder=new SetResultHanlder(getApplicationContext(), callBack);
		view = this.getLayoutInflater().inflate(R.layout.act_set_message, null);
		this.addView(view);
		initView();
	}

	private void initView() {
		titleView.setText("提醒设置");
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		mToggleButton = (ToggleButton) findViewById(R.id.message_tuisong_tglSound);
		startTimeTextView = (TextView) findViewById(R.id.message_tuisong_starttime);
		startTimeTextView.setOnClickListener(this);
		endTimeTextView = (TextView) findViewById(R.id.message_tuisong_endtime);
		endTimeTextView.setOnClickListener(this);
		// Reminders count as on until the user saves "off".
		isOn=readButton();
		if (isOn) {
			mToggleButton.setChecked(true);
			// The analytics event reports the saved state when the screen opens, not each toggle.
			DataCollectionUtil.sendUMengData(this, "message_switch_click", "开");
		} else {
			mToggleButton.setChecked(false);
			DataCollectionUtil.sendUMengData(this, "message_switch_click", "关");
		}
		// The listener is attached after setChecked, so the initial state does not go through
		// onCheckedChanged.
		mToggleButton.setOnCheckedChangeListener(this);
		SharedPreferences sp =getSharedPreferences("leju", Context.MODE_PRIVATE);
		startIndex=sp.getInt("start", 8);
		endIndex=sp.getInt("end", 18);
		startTimeTextView.setText(hours[startIndex]);
		endTimeTextView.setText(hours[endIndex]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_tuisong_starttime:

			// The picker opens with the current index preselected; its listener stores the chosen
			// index in a field.
			showSingeChoiceDialog(hours, startIndex, startClickListener);
			break;
		case R.id.message_tuisong_endtime:

			showSingeChoiceDialog(hours, endIndex, endClickListener);
			break;
		case R.id.title_btn_left:
			finish();
			break;

		case R.id.title_btn_right1:
			// Preferences are committed before the request, so the local choice is kept even if
			// the server call fails.
			SharedPreferences sp =getSharedPreferences("leju", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("start", startIndex);
			editor.putInt("end", endIndex);
			editor.putBoolean("isOn", isOn);
			editor.commit();
			if(isOn){
				// With indexes 8 and 18 this sends "9:00-19:00"; when reminders are off the value
				// is "no".
				hanlder.setParam("allowtime",hours[startIndex]+":00-"+hours[endIndex]+":00");
			}else{
				hanlder.setParam("allowtime","no");
			}
			hanlder.sendGetRequest();
			break;
		default:
			break;
		}
	}

	DialogInterface.OnClickListener startClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startIndex = which;
			startTimeTextView.setText(hours[startIndex]);
			dialog.dismiss();
		}
	};

	DialogInterface.OnClickListener endClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			endIndex = which;
			endTimeTextView.setText(hours[endIndex]);
			dialog.dismiss();
		}
	};
	BeanCallBack<SetResult>  callBack = new BeanCallBack<SetResult>(){
		@Override
		public void onCallBack(SetResult result, String description) {
			Logger.e("onCallBack");
			super.onCallBack(result, description);
			if (result != null) {
				// A failed status shows the server's reason and keeps the screen open so the user
				// can retry.
				if (result.status == SetResult.STATUE_FAILD) {
					showToast(result.reason);
				} else {
					closeLoadDialog();
					showToast("设置成功");
					finish();
				}
			} else {
				// A null result means the request or parsing failed; the handler's description is
				// appended.
				showToast("设置失败" + description);
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the field changes; nothing is saved until the right title button is pressed.
		isOn = isChecked;
	}

	private boolean readButton() {
		SharedPreferences sp = getSharedPreferences("leju", Context.MODE_PRIVATE);
		return sp.getBoolean("isOn", true);
	}
}
