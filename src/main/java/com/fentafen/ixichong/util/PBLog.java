/*
 * Thin wrappers over android.util.Log that concatenate the message with "", so a null message is
 * logged as the text "null".
 */
package com.fentafen.ixichong.util;

import android.util.Log;

/**
 * @ClassName : 日志输出
 */
public class PBLog {

	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}
}
