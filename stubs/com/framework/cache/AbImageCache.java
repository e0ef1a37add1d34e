// Stand-in for the helper library's image cache: bitmaps kept in memory by key.
package com.framework.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class AbImageCache {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized Bitmap getBitmapFromMemCache(String key) {
		return cache.get(key);
	}

	/** A null bitmap is not stored. */
	public static synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
