/*
 * Sends GET and POST requests through the HttpClient and context of one shared AsyncHttpClient,
 * but runs each request on this class's own thread pool and returns its Future so the caller can
 * cancel it or check whether it is done. get and post only build the request; send wraps it with
 * the handler in an AsyncHttpRequest and submits it.
 */
package com.loopj.android.http;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.BasicHttpContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步请求的入口：和AsyncHttpClient一样发请求，但返回请求的Future，调用者可以取消或查询请求
 */
public class HttpUtils {
	/**
	 * The one client behind every call; all requests use its HttpClient and its HttpContext as the
	 * parent of their own context.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * A cached pool starts a thread whenever none is idle and reuses idle ones, so the number of
	 * requests running at once has no bound here.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * GET请求，params可为null；url里已有"?"时参数用"&"接上
	 */
	public static Future<?> get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return send(new HttpGet(AsyncHttpClient.getUrlWithQueryString(url, params)), responseHandler);
	}

	/**
	 * POST请求，参数作为表单(有文件时multipart)提交，params可为null
	 */
	public static Future<?> post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		return send(request, responseHandler);
	}

	/**
	 * 取消和该Context关联的未完成请求
	 */
	public static void cancelRequest(Context context) {
		// Delegates to the shared client; true lets it interrupt matching requests that are
		// already running.
		client.cancelRequests(context, true);
	}

	/**
	 * 每个请求一个子上下文：并发的请求不共用记录连接的上下文属性
	 */
	private static Future<?> send(HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
		return threadPool.submit(new AsyncHttpRequest((AbstractHttpClient) client.getHttpClient(),
				new BasicHttpContext(client.getHttpContext()), request, responseHandler));
	}
}
