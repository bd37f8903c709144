/*
 * Calls HttpUtils.get and post against the reverse-geocoding endpoint and checks the city in the
 * JSON reply. One shared handler stores each reply in answer, and await waits until it arrives.
 * The requests within a test therefore have to run one after another.
 */
package com.loopj.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.testsupport.Async;

import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpUtils as its callers use it, against the stand-in server's reverse geocoder. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	private JSONObject answer;

	private final JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject response) {
			answer = response;
		}
	};

	/**
	 * answer is cleared before returning, so the next await waits for a fresh reply instead of
	 * reading the previous one.
	 */
	private JSONObject await() throws Exception {
		Async.until(() -> answer != null);
		JSONObject result = answer;
		answer = null;
		return result;
	}

	@Test
	public void getJoinsParamsToQueryAlreadyInUrl() throws Exception {
		RequestParams params = new RequestParams();
		params.put("lng", "121.47");
		// The URL already carries a query with appkey and lat. The expected city comes back only
		// if lng from params reaches the server together with them.
		Future<?> future = HttpUtils.get(Constants.URL_GET_GOE_CITY + "?appkey=YOUR_APP_KEY&lat=31.23", params, handler);
		assertEquals("sh", await().getJSONObject("entry").getString("city_en"));
		assertTrue(future.isDone());
	}

	@Test
	public void getAndPostTakeNullParams() throws Exception {
		HttpUtils.get(Constants.URL_GET_GOE_CITY + "?lat=39.9&lng=116.4", null, handler);
		assertEquals("北京", await().getJSONObject("entry").getString("city_cn"));

		HttpUtils.post(Constants.URL_GET_GOE_CITY, null, handler);
		// A post with no parameters gives the server no position, so its reply holds an error key
		// instead of an entry.
		assertTrue(await().has("error"));
	}
}
