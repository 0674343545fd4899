/*
 * Static helpers that open a private SharedPreferences file by name and read, write, remove or
 * clear string entries. Writes use commit, so each call saves synchronously before it returns.
 */
package com.fentafen.ixichong.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName : SharedPreferences 读写，fileName 为文件名
 */
public class SharedPreUtil {

	private static SharedPreferences getShared(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String fileName, String key, String value) {
		// Each call opens the file and commits one key, so several writes mean several separate
		// saves.
		getShared(context, fileName).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String fileName, String key) {
		// Returns null when the key is missing or the file was never written.
		return getShared(context, fileName).getString(key, null);
	}

	public static void removeSharedKey(Context context, String fileName, String key) {
		getShared(context, fileName).edit().remove(key).commit();
	}

	public static void clearShareDp(Context context, String fileName) {
		getShared(context, fileName).edit().clear().commit();
	}
}
