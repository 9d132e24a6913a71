/*
 * Pairs a decoded bitmap with its difference boxes, which are given in the bitmap's own pixels; a
 * touch point must be in bitmap coordinates before it is passed to contains.
 */
package com.alrinor.dataclass;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 找不同图片：图片及其中标出不同之处的方框（图片自身的像素坐标）
 */
public class SpotPic {
	private List<SpotPic.Rect> rects;
	private Bitmap bitmap;

	public SpotPic(List<SpotPic.Rect> rects, Bitmap bitmap) {
		this.rects = rects;
		this.bitmap = bitmap;
	}

	public List<SpotPic.Rect> getRects() {
		return rects;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	// 方框，边界包含在内
	public static class Rect {
		public final int xLeft, xRight, yTop, yBottom;

		public Rect(int xLeft, int xRight, int yTop, int yBottom) {
			this.xLeft = xLeft;
			this.xRight = xRight;
			this.yTop = yTop;
			this.yBottom = yBottom;
		}

		public boolean contains(float x, float y) {
			// Both edges count as inside: with xLeft 10 and xRight 20, x = 20.0 hits but x = 20.5
			// misses.
			return x >= xLeft && x <= xRight && y >= yTop && y <= yBottom;
		}
	}
}
