/*
 * Shows a short toast with the given text.
 */
package com.fentafen.ixichong.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName : Toast 提示
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
