/*
 * Bitmap cache whose entries drop once their string key is unreferenced elsewhere.
 */
package com.alrinor.common;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

/**
 * 图片缓存，键为弱引用
 */
public class ImageCache extends WeakHashMap<String, Bitmap> {
	/**
	 * The value is checked too, since a key can map to null.
	 */
	public boolean isCached(String key){
		return 	containsKey(key) && get(key) != null;
	}
}
