/*
 * Shows network images in ImageViews through an in-memory bitmap cache and the shared Volley
 * queue. The short showImageWithUrl overloads fill in defaults and call the full one. That method
 * tags the view with its URL, shows a placeholder, then uses a cached bitmap or starts a download
 * bounded to 480x800. setImageBitmap fades the image in only while the view's tag still equals the
 * URL, so a recycled view doesn't show a stale image. showImageAsFitCenter skips the tag and
 * placeholder steps, and getImgBitmap hands the raw bitmap to the caller.
 */
package com.fentafen.ixichong.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.fentafen.ixichong.R;
import com.fentafen.ixichong.util.ImageCache;
import com.fentafen.ixichong.util.ImageUtil;
import com.fentafen.ixichong.util.PBLog;

/**
 * @ClassName : 图片加载
 */

public class ImageLoad {

	private static final String TAG = "ImageLoad";

	public static void showImageWithUrl(Context context, String imgUrl, ImageView imageView) {
		// Uses the empty_photo placeholder and no error image, so a failed load shows
		// icon_attention.
		showImageWithUrl(context, false, imgUrl, R.drawable.empty_photo, null, imageView);
	}

	public static void showImageWithUrl(Context context, String imgUrl, Integer defaultImg, ImageView imageView) {
		showImageWithUrl(context, false, imgUrl, defaultImg, null, imageView);
	}

	public static void showImageWithUrl(Context context, String imgUrl, Integer defaultImg, Integer errorImg,
			ImageView imageView) {
		showImageWithUrl(context, false, imgUrl, defaultImg, errorImg, imageView);
	}

	/**
	 * @param context
	 *            上下文对象
	 * @param isRound
	 *            头像是否为圆形
	 * @param imgUrl
	 *            请求图片地址
	 * @param defaultImg
	 *            默认的空图片背景
	 * @param errorImg
	 *            失败时的背景图片
	 * @param imageView
	 *            图片容器
	 */
	public static void showImageWithUrl(final Context context, final boolean isRound, final String imgUrl,
			Integer defaultImg, final Integer errorImg, final ImageView imageView) {
		// Set before any async work, so later callbacks can tell whether the view has since been
		// given another URL.
		imageView.setTag(imgUrl);
		// A null or 0 placeholder is skipped, which leaves the previous image showing until the
		// result arrives.
		if (defaultImg != null && defaultImg != 0) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(defaultImg);
		}

		// A null URL only shows the placeholder; no request is made.
		if (imgUrl != null) {
			PBLog.d(TAG, imgUrl);

			Bitmap bmp = ImageCache.getInstance().getBitmapFromMemoryCache(imgUrl);
			if (bmp != null) {
				setImageBitmap(imageView, isRound, imgUrl, bmp);
			} else {
				ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						setImageBitmap(imageView, isRound, imgUrl, bitmap);
						// The uncropped bitmap is cached, so round images are cropped again on
						// every display, cache hits included.
						ImageCache.getInstance().addBitmapToMemoryCache(imgUrl, bitmap);
					}
				}, 480, 800, Bitmap.Config.ARGB_8888,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A null tag still lets the error image through; only a tag
								// holding another URL suppresses it.
								if (imageView.getTag() != null && !imageView.getTag().equals(imgUrl))
									return;
								if (errorImg != null && errorImg != 0) {
									imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									imageView.setImageResource(errorImg);
								} else {
									imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
									imageView.setImageResource(R.drawable.icon_attention);
								}
							}
						});
				HttpUtils.iamgeLoad(context, imgRequest);
			}
		}
	}

	public static void showImageAsFitCenter(final Context context, final String imgUrl, final ImageView imageView) {
		PBLog.d(TAG, imgUrl);

		Bitmap bmp = ImageCache.getInstance().getBitmapFromMemoryCache(imgUrl);
		if (bmp != null) {
			setImageBitmap(imageView, false, imgUrl, bmp);
		} else {
			ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bmp) {
					ImageCache.getInstance().addBitmapToMemoryCache(imgUrl, bmp);
					TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
							new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(bmp) });
					transition.startTransition(500);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// Unlike setImageBitmap, this sets the drawable without comparing the view's
					// tag.
					imageView.setImageDrawable(transition);
				}
			}, 480, 800, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setImageResource(R.drawable.icon_attention);
				}
			});
			HttpUtils.iamgeLoad(context, imgRequest);
		}
	}

	private static void setImageBitmap(ImageView imageView, boolean isRound, String url, Bitmap bmp) {
		// For round images the bitmap passes through ImageUtil.ImageCrop and then getCroppedBitmap
		// before display.
		Bitmap bitmap = isRound ? ImageUtil.getCroppedBitmap(ImageUtil.ImageCrop(bmp, false)) : bmp;
		TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(bitmap) });
		// Fades from transparent to the bitmap over 500 ms.
		transition.startTransition(500);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null tag shows the image, and a tag equal to url shows it too. Any other tag means a
		// newer URL owns the view, so this bitmap is dropped.
		if (imageView.getTag() != null) {
			if (imageView.getTag().equals(url)) {
				imageView.setImageDrawable(transition);
			}
		} else {
			imageView.setImageDrawable(transition);
		}

	}

	public static void getImgBitmap(Context context, String imgUrl, Response.Listener<Bitmap> listener,
			Response.ErrorListener errorListener) {
		// Neither reads nor fills the memory cache; the bitmap, bounded to 480x800, goes straight
		// to the caller's listener.
		ImageRequest imgRequest = new ImageRequest(imgUrl, listener, 480, 800, Bitmap.Config.ARGB_8888, errorListener);
		HttpUtils.iamgeLoad(context, imgRequest);
	}
}
