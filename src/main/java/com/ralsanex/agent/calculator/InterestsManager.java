/*
 * Keeps a cached copy of interest-rate JSON in private SharedPreferences and refreshes it from a
 * web service. startUpdate reads the stored version number and requests the service with that
 * number appended to the query. The shared response handler stores the whole response and its
 * "latest" value only when the server's number is higher. getDate and getJsonString then read
 * those cached values back.
 */
package com.ralsanex.agent.calculator;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestsManager {

	SharedPreferences sp = null;

	String url = "http://m.realty.example/api/interest/i.json?appkey=YOUR_APP_KEY&latest=";

	/**
	 * Set by startUpdate and read by the response handler, so startUpdate must run before a reply
	 * is compared.
	 */
	int data = 0;

	JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
		public void onSuccess(JSONObject response) {
			if (response != null) {
				try {
					int latest = response.getInt("latest");
					// An equal or lower server number leaves the cache as it is, so repeated
					// updates do not rewrite it.
					if (data < latest) {
						SharedPreferences.Editor mEditor = sp.edit();
						mEditor.putInt("data",  response.getInt("latest"));
						mEditor.putString("interestStr", response.toString());
						mEditor.commit();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onSuccess(response);
		};

		public void onFailure(Throwable error, JSONObject errorResponse) {
			super.onFailure(error, errorResponse);
		}
	};

	public InterestsManager(Context context) {
		sp = context.getSharedPreferences("leju", Context.MODE_PRIVATE);
	}

	public void startUpdate() {
		data = sp.getInt("data", 20130116);
		RequestParams params = new RequestParams();
		params.put("latest", String.valueOf(data));
		HttpUtils.get(url + data, null, jsonHttpResponseHandler);
	}

	public int getDate() {
		return sp.getInt("data", 20130116);
	}

	public String getJsonString(){
		return sp.getString("interestStr", null);
	}
}
