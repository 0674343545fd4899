/*
 * Helpers for turning a picture into a round avatar: one cuts the centered square, and the other
 * masks a bitmap to a circle on a transparent ARGB_8888 canvas. Cropping first gives a square
 * input, so the circle fills the whole output.
 */
package com.fentafen.ixichong.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * @ClassName : 圆形头像处理
 */
public class ImageUtil {

	/**
	 * @功能描述 : 从中间截取正方形，isRecycled 为 true 时回收原图
	 */
	public static Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// Offsets center the square; for example, 300x200 gives side 200 cut from x 50, y 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		// createBitmap can hand back the source itself when the crop covers it whole, so the
		// source is recycled only when it differs from the result.
		if (isRecycled && square != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return square;
	}

	/**
	 * @功能描述 : 裁成圆形
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first as the mask, with a radius of half the shorter side.
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn; the rest stays
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
