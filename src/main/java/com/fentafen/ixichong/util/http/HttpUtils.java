package com.fentafen.ixichong.util.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.fentafen.ixichong.util.PBLog;

/**
 * @ClassName : Http请求
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static RequestQueue mRequestQueue;

	/**
	 * The queue is built once from the first caller's context; contexts passed later are ignored.
	 */
	private static RequestQueue getRequestQueue(Context context) {
		if (mRequestQueue == null) {
			synchronized (HttpUtils.class) {
				if (mRequestQueue == null) {
					mRequestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		return mRequestQueue;
	}

	/**
	 * @功能描述 : GET请求
	 * @param listener
	 *            请求响应
	 * @param errorListener
	 *            请求异常
	 * @return : void
	 */
	public static void get(Context context, Object tag, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		PBLog.d(TAG, url);
		GsonRequest gsonRequest = new GsonRequest(context, Request.Method.GET, url, listener, errorListener);
		// A tag lets callers cancel matching requests through the queue's cancelAll.
		gsonRequest.setTag(tag);
		getRequestQueue(context).add(gsonRequest);
	}

	/**
	 * @param context
	 *            上下文对象
	 * @param url
	 *            请求地址
	 * @param listener
	 *            请求响应
	 * @param errorListener
	 *            请求异常
	 */
	public static void get(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		get(context, TAG, url, listener, errorListener);
	}

	/**
	 * @功能描述 : POST请求 (若需要在请求头里加请求参数，重写getHeaders() )
	 * @param context
	 * @param url
	 *            请求地址
	 * @param listener
	 *            请求响应
	 * @param errorListener
	 *            请求异常
	 */
	public static void post(Context context, Object tag, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		PBLog.d(TAG, url);

		// GsonRequest sends no body, so POST parameters have to be carried in the URL.
		GsonRequest gsonRequest = new GsonRequest(context, Request.Method.POST, url, listener, errorListener);
		gsonRequest.setTag(tag);
		getRequestQueue(context).add(gsonRequest);
	}

	/**
	 * @功能描述 : POST请求 (若需要在请求头里加请求参数，重写getHeaders() )
	 * @param context
	 * @param url
	 *            请求地址
	 * @param listener
	 *            请求响应
	 * @param errorListener
	 *            请求异常
	 */
	public static void post(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		post(context, TAG, url, listener, errorListener);
	}

	/**
	 * @功能描述 : 图片请求
	 * @param context
	 * @param imageRequest
	 *            图片请求对象
	 */
	public static void iamgeLoad(Context context, ImageRequest imageRequest) {
		// Shares the single queue with text requests, so cancelAll by tag reaches image requests
		// too.
		getRequestQueue(context).add(imageRequest);
	}
}
