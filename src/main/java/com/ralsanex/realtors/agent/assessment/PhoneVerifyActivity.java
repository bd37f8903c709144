/*
 * Verifies a mobile number by SMS code before opening the second-hand house report. Tapping the
 * request button validates the number, sends a code request, starts a 30-second countdown on the
 * button and reports the number to data collection. Tapping verify sends the number and code for
 * checking. onRequestSuccess tells the two responses apart by mRequestCmd. On a successful check
 * it saves the number and code in shared preferences and forwards the incoming intent, extras
 * included, to SecondHandHouseReportActivity.
 */
package com.ralsanex.realtors.agent.assessment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneVerifyActivity extends AssessmentBaseActivity implements View.OnClickListener {
	/**
	 * Length of the resend countdown in seconds.
	 */
	private static final int SECONDS = 30;
	
	private TextView mRequestCodeBtn;
	private TextView mVerifyCodeBtn;
	private EditText mEditPhone;
	private EditText mEditCode;
	
	private Intent mIntent;
	private String mPhoneNO;
	private String mCode;
	
	private SecondRunnable mSecondThread;
	/**
	 * Created on the main thread with the activity, so countdown messages from SecondRunnable's
	 * background thread update the button on the UI thread; msg.what carries the seconds left.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				mRequestCodeBtn.setText(getString(R.string.phone_verify_request_code_btn_disable, msg.what));
			}else {
				updateRequestCodeBtn(true);
			}
		}
	};
	
	/**
	 * Path of the last request sent, used to route responses; any path other than the code request
	 * is handled as a code check.
	 */
	private String mRequestCmd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		addView(getLayoutInflater().inflate(R.layout.assessment_activity_phone_verfiy, null));
		setTitle("手机验证");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		
		mIntent = getIntent();
		
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditCode = (EditText) findViewById(R.id.edit_code);
		mRequestCodeBtn = (TextView) findViewById(R.id.btn_request_code);
		mVerifyCodeBtn = (TextView) findViewById(R.id.btn_verify);
		mRequestCodeBtn.setOnClickListener(this);
		mVerifyCodeBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			this.finish();
			break;
		case R.id.btn_request_code: {
			String phone = mEditPhone.getText().toString();
			if (!TextUtils.isEmpty(phone)) {
				if (Utils.isMobile(phone)) {
					mPhoneNO = phone;
					
					putCity();
					put("phone", mPhoneNO);
					doAsyncRequestGet("v1_cricxf/code.json", "正在获取验证码...");
					mRequestCmd = "v1_cricxf/code.json";
					
					// The button is disabled as soon as the request is sent, whatever its outcome,
					// and stays disabled until the countdown posts 0.
					updateRequestCodeBtn(false);
					Map<String, String> collData = new HashMap<String, String>();
					collData.put("table", "agent_evaluate_approve");
					collData.put("gj_rz_rzmobile", mPhoneNO);
					collData.put("source", Utils.getChannel(getApplicationContext(), "UMENG_CHANNEL"));
					DataCollectionUtil.sendLejuData(this, collData);
				}else {
					Utils.showMsg(this, "手机号码格式错误!");
				}
			} else {
				Utils.showMsg(this, "请先输入手机号!");
			}
			break;
		}
		case R.id.btn_verify: {
			mPhoneNO = mEditPhone.getText().toString();
			if (!TextUtils.isEmpty(mPhoneNO)) {
				if (Utils.isMobile(mPhoneNO)) {
					mCode = mEditCode.getText().toString();
					if (!TextUtils.isEmpty(mCode)) {
						putCity();
						put("phone", mPhoneNO);
						put("code", mCode);
						doAsyncRequestGet("v1_cricxf/checkcode.json", "正在验证...");
						mRequestCmd = "v1_cricxf/checkcode.json";
					} else {
						Utils.showMsg(this, "请先输入验证码!");
					}
				}else {
					Utils.showMsg(this, "手机号码格式错误!");
				}
			} else {
				Utils.showMsg(this, "请先输入手机号!");
			}
			break;
		}
		}
	}
	
	private void updateRequestCodeBtn(boolean enable){
		if (enable) {
			mRequestCodeBtn.setText("");
			mRequestCodeBtn.setEnabled(true);
		}else {
			mRequestCodeBtn.setEnabled(false);
			mRequestCodeBtn.setText(getString(R.string.phone_verify_request_code_btn_disable, SECONDS));
			// Stops an earlier countdown before a new one starts, so two threads do not both drive
			// the button text.
			if (mSecondThread != null) {
				mSecondThread.cancel();
			}
			mSecondThread = new SecondRunnable();
			new Thread(mSecondThread).start();
		}
	}

	@Override
	public void onRequestSuccess(JSONObject response) {
		try {
			JSONObject obj = response.getJSONObject("entry");		
			String error;
			if ("v1_cricxf/code.json".equals(mRequestCmd)) {
				error = obj.getString("error");
				// For a code request, error "0" means the SMS was sent; any other value shows the
				// server's msg.
				if ("0".equals(error)) {
					new AlertDialog.Builder(PhoneVerifyActivity.this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("提示")
						.setMessage("验证码已发送至手机，请注意查收！")
						.setPositiveButton("确定", null)
						.show();
				}else {
					showToast(obj.getString("msg"));
				}
			}else {
				error = obj.getString("error");
				// For a code check only error "6" counts as success. mIntent is the intent this
				// screen was started with, so its extras pass on to the report screen.
				if ("6".equals(error)) {
					SharedPrefUtil.put("leju_pref_field_verify_mobile", mPhoneNO);
					SharedPrefUtil.put("leju_pref_field_verify_code", mCode);
					
					mIntent.setClass(PhoneVerifyActivity.this, SecondHandHouseReportActivity.class);
					startActivity(mIntent);
					finish();
				}else {
					showToast(obj.getString("msg"));
				}
			}
		} catch (Exception e) {
			// Parse errors are only logged, and the user gets no message.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRequestFailure(int statusCode, String content) {
		showToast("操作失败，请稍后重试!");
	}

	class SecondRunnable implements Runnable{
		private boolean cancel = false;
		private int mCurSeconds = 0;
		
		public SecondRunnable(){
			mCurSeconds = SECONDS;
		}
		
		public void cancel(){
			cancel = true;
		}

		@Override
		public void run() {
			// Each pass sleeps one second, then posts the remaining count: starting at 30, the
			// handler receives 29, 28 and so on down to 0, and 0 re-enables the button.
			while (mCurSeconds > 0) {
				--mCurSeconds;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Cancellation takes effect only after the current sleep, and it ends the loop by
				// posting a final 0.
				if (cancel) {
					mCurSeconds = 0;
				}
				mHandler.sendEmptyMessage(mCurSeconds);
			}
		}
		
	}
}
