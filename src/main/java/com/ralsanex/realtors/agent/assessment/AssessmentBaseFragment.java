/*
 * Fragment version of the request handling in AssessmentBaseActivity: it keeps shared parameters
 * with an appkey, runs one GET at a time and has its own ProgressDialog. A subclass shows the
 * dialog with showLoading, and every reply or failure hides it. Unlike the activity, it keeps no
 * request counter and relies only on isRequestCancel. It passes a null "entry" on as
 * onRequestSuccess(null) and sends error text to onRequestFailure. onDestroy goes through
 * onCancel, so a destroyed fragment drops its pending reply.
 */
package com.ralsanex.realtors.agent.assessment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentBaseFragment extends Fragment implements DialogInterface.OnCancelListener {
	
	/**
	 * Set back to null after a cancel, so it refers only to a request that may still be running.
	 */
	private Future mCurFuture;
	private RequestParams mParams;
	/**
	 * Created on the first showLoading from the host activity, then reused.
	 */
	ProgressDialog progressDialog = null;
	private boolean isRequestCancel=false;

	public AssessmentBaseFragment() {
		super();
	}
	
	/**
	 * 设置Request参数
	 * @param key
	 * @param value
	 */
	protected void put(String key, String value) {
		if (mParams == null) {
			createRequestParam();
		}
		mParams.put(key, value);
	}
	
	protected void putCity() {
		put("city", AssessmentActivity.mCityEN);
	}
	
	protected void remove(String key) {
		if (mParams != null) {
			mParams.remove(key);
		}
	}
	
	
	/**
	 * create request param object
	 */
	private void createRequestParam() {
		mParams = new RequestParams();
		mParams.put("appkey", "YOUR_APP_KEY");
	}
	
	/**
	 * refresh request paramters
	 */
	public void resetRequestParam() {
		// Drops every key; the next put or request rebuilds the parameters with the appkey alone.
		mParams = null;
	}
	
	protected Future<?> doAsyncRequestGet(String cmd) {
		if (mParams == null) {
			createRequestParam();
		}
		
		cancelCurRequest();
		
		isRequestCancel = false;
		if (Utils.ConnectNetwork.checkNetwork(getActivity())) {
			mCurFuture = HttpUtils.get("http://m.realty.example/api/" + cmd, mParams, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject obj) {
					// A reply to a cancelled request, or one for a fragment already destroyed, is dropped.
					if (isRequestCancel) return;
					try {
						if (obj.has("entry")) {
							if (!obj.isNull("entry")) {
								onRequestSuccess(obj);
							} else {
								// Subclasses must accept null here, because an "entry" that is
								// present but null still counts as success.
								onRequestSuccess(null);
							}
						} else {
							int error_code = 0;
							if (obj.has("error_code")) {
								error_code = obj.getInt("error_code");
							}
							// isNull is also true when "error" is missing, so the fallback content
							// is "{}".
							if (!obj.isNull("error")) {
								onRequestFailure(error_code, obj.getString("error"));
							} else {
								onRequestFailure(error_code, "{}");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onRequestFailure(StringConstants.ERROR_CODE_JSON_PRASE_FAIL, e.getMessage());
					}
					// Hides the dialog after success, after a reported error and after a parse
					// failure alike.
					hideLoading();
				}
				
				@Override
				public void onFailure(Throwable e, String responseBody) {
					// The dialog is hidden even for a cancelled request, but only a request that
					// was not cancelled reports the failure.
					hideLoading();
					if (!isRequestCancel) {
						onRequestFailure(StringConstants.ERROR_CODE_NET_WORK_ERROR, responseBody);
					}
				}
			});
		} else {
			hideLoading();
			onRequestFailure(10001, "bad net");
		}
		
		return mCurFuture;
	}
	
	private void cancelCurRequest() {
		if (mCurFuture != null && !mCurFuture.isCancelled() && !mCurFuture.isDone()) {
			mCurFuture.cancel(true);
			mCurFuture = null;
		}
	}
	
	protected void showLoading(String content) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			// Touching outside the dialog does not close it, but the back key still cancels it,
			// which reaches onCancel.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (TextUtils.isEmpty(content)) {
			content = "加载中，请稍候...";
		}
		progressDialog.setMessage(content);
		// The listener is attached only when the dialog appears; a call while it is showing only
		// changes the message.
		if (!progressDialog.isShowing()) {
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		} 
	}
	
	protected void showLoading() {
		showLoading(null);
	}
	
	protected void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	protected void onRequestSuccess(JSONObject jsonObj) {
		
	}
	
	protected void onRequestFailure(int statusCode, String content) {
		Utils.log("请求失败：" + content);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The flag is set before cancelling, so a reply that arrives during the cancel is already
		// ignored.
		isRequestCancel = true;
		cancelCurRequest();
	}

	@Override
	public void onDestroy() {
		// The dialog argument is not used by onCancel, so passing null is enough to stop the
		// request.
		onCancel(null);
		super.onDestroy();
	}

}
