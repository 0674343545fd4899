/*
 * Caches the display width, height and density in static fields and sizes views from them.
 * getScreenSize fills the fields from an Activity or a Context; until then they hold 480x854 at
 * 160 dpi. The instance methods compute layout sizes from the cached width, so they match the real
 * screen only after getScreenSize has run.
 */
package com.fentafen.ixichong.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * @ClassName : Screen
 */
public class Screen {

	static final String TAG = "Screen";
	public static int densityDp = 160;
	private static int width = 480;
	private static int height = 854;

	/**
	 * @param :设置屏幕的宽高，DPI
	 */
	public static void getScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDp = dm.densityDpi;
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * @param :设置屏幕的宽高，DPI
	 */
	public static void getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		densityDp = dm.densityDpi;
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * @param :设置组件的布局参数
	 * 
	 *            传递的参数l表示为 LinearLayout，r表示为 RelativeLayout
	 * 
	 * @return :void 返回类型
	 */
	public void setFillWidthViewSize(String type, View v, int sizeX, int sizeY) {
		// The type must match the view's actual params class: a mismatch throws
		// ClassCastException, and any other string leaves the view unchanged.
		if ("l".equalsIgnoreCase(type)) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
			// Integer math, multiplying first: width 720 with sizeX 16 and sizeY 9 gives 720*9/16
			// = 405. A sizeX of 0 throws ArithmeticException.
			params.height = width * sizeY / sizeX;
			params.width = width;
			v.setLayoutParams(params);
		} else if ("r".equalsIgnoreCase(type)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			params.height = width * sizeY / sizeX;
			params.width = width;
			v.setLayoutParams(params);
		}
	}

	/**
	 * @param :按size 倍数设置组件的布局参数
	 * 
	 *            传递的参数l表示为 LinearLayout，r表示为 RelativeLayout
	 * 
	 * @return :void 返回类型
	 */
	public void setViewSize(String type, View v, int sizeX, int sizeY, float size) {
		if ("l".equalsIgnoreCase(type)) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
			// The ratio is divided in ints before the float scale is applied: width 720, 16:9 and
			// size 0.5 give 405*0.5 = 202.
			params.height = (int) (width * sizeY / sizeX * size);
			params.width = (int) (width * size);
			v.setLayoutParams(params);
		} else if ("r".equalsIgnoreCase(type)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			params.height = (int) (width * sizeY / sizeX * size);
			params.width = (int) (width * size);
			v.setLayoutParams(params);
		}
	}

	/**
	 * @param :设置水印图
	 * 
	 *            LinearLayout
	 * @return :void 返回类型
	 */
	public void setWaterImage(View v, Bitmap bitmap) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		// Overwrites the shared static height, so later reads see this value instead of the screen
		// height. Width 720 and a 400x200 bitmap give 720*200/2/400 = 180.
		height = width * bmpHeight / 2 / bmpWidth;
		// 以480为基准宽度缩放
		params.height = (int) (height * width / 480f);
		params.width = (int) (width * width / 480f);
		v.setLayoutParams(params);
	}
}
