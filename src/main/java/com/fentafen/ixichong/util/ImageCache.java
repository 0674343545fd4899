/*
 * Process-wide memory cache of decoded bitmaps keyed by string, plus a helper that decodes an
 * image file at reduced resolution. The single instance is created lazily under the class lock.
 * Both the cache limit and each entry's size are counted in kilobytes, so the two must stay in the
 * same unit.
 */
package com.fentafen.ixichong.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * @ClassName : 图片内存缓存
 */
public class ImageCache {

	private static ImageCache mImageCache = null;
	private LruCache<String, Bitmap> mMemoryCache;

	private ImageCache() {
		// 使用可用内存的1/8作为缓存（KB）
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (mImageCache == null) {
			mImageCache = new ImageCache();
		}
		return mImageCache;
	}

	/**
	 * The first bitmap stored for a key wins, since an existing entry is never replaced. A null
	 * key or bitmap is ignored.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	/**
	 * @功能描述 : 按需要的宽度压缩读取图片文件
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The sample size keeps doubling while the result would stay at least reqWidth wide. For
		// example, with outWidth 1000 and reqWidth 200, 500 and then 250 pass, and 125 fails, so
		// the size is 4 and the bitmap decodes 250 wide. A reqWidth of 0 or less decodes at full
		// size.
		while (reqWidth > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
