/*
 * Base for the price screens. It adds one data layout under the title bar and runs one GET request
 * at a time against a fixed API base, using request parameters that persist between calls.
 * Subclasses put parameters, call doAsyncRequestGet and override onRequestSuccess or
 * onRequestFailure. Each new request cancels the previous Future and raises a counter, so late
 * replies to older requests are dropped. Cancelling the loading dialog or destroying the activity
 * also cancels the running request.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.ralsanex.realtors.impl.TitleActivity;
import com.ralsanex.realtors.view.BadNetView;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房价、楼盘的基类，添加了通用的请求处理
 */
public class AssessmentBaseActivity extends TitleActivity {
	/**
	 * Set by addDataLayout and null before, which is why the show, hide and failure paths check
	 * it.
	 */
	protected View mDataViewLayout;

	private Future mCurFuture;
	/**
	 * Built on first use with an appkey entry; every key put stays for later requests until remove
	 * is called.
	 */
	private RequestParams mParams;
	/**
	 * Set by dialog cancel or destroy, and cleared at the start of each new request.
	 */
	private boolean isRequestCancel=false;
	/** Counts the requests sent; a reply to any request but the latest is dropped. */
	private int mRequestCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBackgroudColor(Color.parseColor("#F3F3F3"));
		btnRight1.setVisibility(View.GONE);
		
		hideButton(btnRight2);
		
	}
	
	@Override
	public void showButton(View button, int backRes) {
		// Only an ImageButton gets the image and is made visible; any other view is left
		// unchanged.
		if(button instanceof ImageButton){
			((ImageButton)button).setImageResource(backRes);
			button.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * add DataViewLayout
	 */
	protected void addDataLayout(int resId,boolean visible) {
		mDataViewLayout = getLayoutInflater().inflate(resId, null);
		if (!visible) {
			hideDataLayout();
		}
		// The layout is hidden before it is added, so a hidden layout never flashes on screen.
		addView(mDataViewLayout);
	}
	
	/**
	 * Starts hidden; the first reply with a non-null "entry" shows it.
	 */
	protected void addDataLayout(int resId) {
		addDataLayout(resId, false);
	}
	
	/**
	 * hide DataViewLayout()
	 */
	protected void hideDataLayout() {
		if (mDataViewLayout != null) {
			mDataViewLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * display DataViewLayout()
	 */
	protected void showDataLayout() {
		if (mDataViewLayout != null) {
			mDataViewLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置Request参数
	 * @param key
	 * @param value
	 */
	protected void put(String key, String value) {
		if(mParams==null)
			createRequestParam();
		mParams.put(key, value);
	}
	
	protected void putCity() {
		// Sends the city from the static field AssessmentActivity.mCityEN.
		put("city", AssessmentActivity.mCityEN);
	}
	
	protected void remove(String key) {
		if(mParams!=null)
			mParams.remove(key);
	}
	
	/**
	 * 创建Request Parmams
	 */
	private void createRequestParam(){
		mParams=new RequestParams();
		mParams.put("appkey", "YOUR_APP_KEY");
	}
	
	/**
	 * 异步GET请求，Handle成功、失败信息回调
	 * @param cmd 请求参数
	 * @return
	 */
	protected Future<?> doAsyncRequestGet(String cmd) {
		return doAsyncRequestGet(cmd, true,null);
	}
	
	protected Future<?> doAsyncRequestGet(String cmd, boolean showLoading) {
		return doAsyncRequestGet(cmd, showLoading, null);
	}
	
	protected Future<?> doAsyncRequestGet(String cmd, String msg) {
		return doAsyncRequestGet(cmd, true, msg);
	}
	
	protected Future<?> doAsyncRequestGet(String cmd, boolean showLoading, String msg) {
		if (mParams == null) {
			createRequestParam();
		}
		
		isRequestCancel=false;
		cancelCurRequest();
		// For example, two quick requests get 1 and 2; when the first one answers, 1 != 2, so its
		// reply is ignored.
		final int request = ++mRequestCount;
		if (showLoading) {
			showLoadDialog(msg);
		}
		// Without a network no request is sent, and onRequestFailure reports it as for a failed
		// request.
		if (Utils.ConnectNetwork.checkNetwork(this)) {
			mCurFuture=HttpUtils.get("http://m.realty.example/api/"+cmd, mParams, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject obj) {
					// An earlier request may answer after all; its reply is neither handled nor
					// allowed to close the loading dialog of the latest one.
					if (request != mRequestCount) return;
					try {
						if(!isRequestCancel){
							// A present but null "entry" only shows a toast: onRequestFailure is
							// not called and the data layout stays as it is.
							if (obj.has("entry")) {
								if (!obj.isNull("entry")) {
									showDataLayout();
									onRequestSuccess(obj);
								} else {
									// 可加载地图，数据为空
									showToast("加载数据失败，请检查您的网络!");
								}
							} else {
								// Stays 0 when the reply has no "error_code".
								int error_code = 0;
								if (obj.has("error_code")) {
									error_code = obj.getInt("error_code");
								}
								// isNull is also true when "error" is missing, so a reply with
								// neither "entry" nor "error" reaches onRequestFailure with "{}".
								if (!obj.isNull("error")) {
									showToast(obj.getString("error"));
								} else {
									onRequestFailure(error_code, "{}");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onRequestFailure(StringConstants.ERROR_CODE_JSON_PRASE_FAIL, e.getMessage());
					}
					// Runs even after a cancel or a JSON error, so the dialog is closed for every
					// reply to the latest request.
					closeLoadDialog();
				}

				/* (non-Javadoc)
				 * handle Request Failure 
				 */
				@Override
				protected void handleFailureMessage(Throwable e,
						String responseBody) {
					// Stale or cancelled failures are ignored and leave the dialog open for the
					// newer request that owns it.
					if(!isRequestCancel && request == mRequestCount){
						onRequestFailure(StringConstants.ERROR_CODE_NET_WORK_ERROR, responseBody);
						closeLoadDialog();
					}
				}
			});
			
		}else{
			onRequestFailure(StringConstants.ERROR_CODE_NET_WORK_ERROR, "no net");
			closeLoadDialog();
		}
		
		return mCurFuture;
	}
	/**
	 * Request Seccuess callback
	 * @param jsonObj
	 */
	protected void onRequestSuccess(JSONObject jsonObj) {
	}
	
	/**
	 * Request Failure callback
	 * @param statusCode
	 * @param content
	 */
	protected void onRequestFailure(int statusCode, String content) {
		if (mDataViewLayout != null) {
			removeView(mDataViewLayout);
		}
		// Each failure adds another BadNetView, and the data layout is also hidden.
		addView(new BadNetView(getApplicationContext()));
		hideDataLayout();
		Utils.log(content);
	}
	/* (non-Javadoc)
	 * Request canceled callback
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Stops the running request, and the flag makes any reply still arriving be ignored.
		cancelCurRequest();
		isRequestCancel=true;
	}
	
	private void cancelCurRequest(){
		if(mCurFuture!=null && !mCurFuture.isCancelled() && !mCurFuture.isDone()){
			mCurFuture.cancel(true);
		}
	}
	
	//---------------ui Field----------------//
	protected void bindTextView(int resId, String content) {
		// Null or empty content leaves the view's current text untouched.
		if (!TextUtils.isEmpty(content)) {
			TextView textview = (TextView)findViewById(resId);
			textview.setText(content);
		}
	}
	

	@Override
	protected void onDestroy() {
		// Same steps as a dialog cancel, so no callback runs for a finished activity.
		cancelCurRequest();
		isRequestCancel=true;
		super.onDestroy();
	}
	

}
