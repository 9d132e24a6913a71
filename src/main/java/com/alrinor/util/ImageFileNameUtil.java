package com.alrinor.util;

import android.util.Log;

/**
 * 根据类型生成图片的名字
 */

public class ImageFileNameUtil {
	/**
	 * The name is the type's prefix followed by the uri unchanged, so ProductImgActivity gives "8"
	 * + uri.
	 */
	public static String getLocalDiskName(String uri, ImageFileNameUtil$ImageFileNameType type) {
		Log.d("test",type.getPreName());
		return type.getPreName() + uri;
	}

}
