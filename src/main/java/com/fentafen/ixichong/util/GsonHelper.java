/*
 * Provides one shared Gson instance set to long date formatting. It is created lazily with
 * double-checked locking on a volatile field, so concurrent first calls build it only once.
 */
package com.fentafen.ixichong.util;

import java.text.DateFormat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @ClassName : Gson转换帮助类
 */
public class GsonHelper {

	/**
	 * Being volatile, the field shows the fully built helper to threads that skip the lock.
	 */
	private static volatile GsonHelper mGsonHelper = null;
	private Gson gson;

	/**
	 * @功能描述 : 构造函数
	 */
	private GsonHelper() {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat(DateFormat.LONG);
		gson = builder.create();
	}

	/**
	 * @功能描述 : 单例对象
	 */
	public static GsonHelper getInstance() {
		if (mGsonHelper == null) {
			synchronized (GsonHelper.class) {
				if (mGsonHelper == null)
					mGsonHelper = new GsonHelper();
			}
		}
		return mGsonHelper;
	}

	public Gson getGson() {
		return gson;
	}
}
