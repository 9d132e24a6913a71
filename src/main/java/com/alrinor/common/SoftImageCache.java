/*
 * In-memory bitmap cache keyed by URL that holds each image through a soft reference, so the
 * garbage collector may reclaim it under memory pressure.
 */
package com.alrinor.common;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftImageCache {

	
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	
	public Bitmap get(String url) {
		if (imageCache.containsKey(url)) {
			SoftReference<Bitmap> softReference = imageCache.get(url);
			Logger.d("cache", "从cache中读取图片:"+url);
			// A cleared reference returns null like a miss, but its entry stays in the map.
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		return null;
	}
	
	public void put(String url, Bitmap bitmap) {
		imageCache.put(url, new SoftReference<Bitmap>(bitmap));
	}
	
	public void remove(String url) {
		imageCache.remove(url);
	}
	
}
