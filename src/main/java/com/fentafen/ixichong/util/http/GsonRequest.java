/*
 * A Volley request that returns the response body as a raw String decoded with the response's
 * charset; callers do any JSON parsing. Each request gets a 30 second timeout with no retries and
 * logs its URL and body.
 */
package com.fentafen.ixichong.util.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fentafen.ixichong.util.PBLog;

import java.io.UnsupportedEncodingException;

/**
 * @ClassName : Gson转换请求封装类
 */
public class GsonRequest extends Request<String> {

	/**
	 * Always true, so every request URL and every full response body go to the debug log.
	 */
	private static final boolean FLAG = true;// if ture，for debug
	private final Response.Listener<String> mListener;
	private String mUrl;
	private static final String TAG = GsonRequest.class.getSimpleName();

	/** Socket timeout in milliseconds */
	private static final int SOCKET_TIMEOUT = 30000;

	private Context context;

	/**
	 * @param url
	 *            URL of the request to make
	 * @param listener
	 *            Listener to receive the JSON response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public GsonRequest(Context context, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mUrl = url;
		mListener = listener;
		this.context = context;
		// 设置请求超时时间和重连次数
		setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		if (FLAG) {
			PBLog.d(TAG, "REQUEST_URL: " + mUrl);
		}
	}

	/**
	 * @功能描述 : 设置请求超时时间
	 */
	public void setSocketTimeout(int timeOut) {
		// Replaces the whole policy: the zero retry count and the backoff multiplier stay the
		// same, and only the timeout changes.
		setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result;
		try {
			// Runs on a Volley worker thread. The charset comes from the Content-Type header, or
			// Volley's default when the header names none.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (FLAG) {
				PBLog.d(TAG, "RESPONSE : " + jsonString);
			}
			// Cache headers are parsed so Volley can store and reuse the string like any other
			// response.
			result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (Exception je) {
			// Any other failure also becomes a ParseError, so the error listener reports it
			// instead of the exception propagating.
			je.printStackTrace();
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
