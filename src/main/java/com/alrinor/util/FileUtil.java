package com.alrinor.util;

import com.alrinor.common.AlrinorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** 将字节数转换成 KB 或 MB **/
	public static String sizeToKorM(int downLoadFileSize) {
		// Rounds to two decimals and uses KB up to exactly 1 MB. 1536 gives "1.5KB", 1048576 gives
		// "1024.0KB", 1572864 gives "1.5MB".
		String fileSizeString = null;
		// 如果下载文件的大小不大于1M
		if ((float) downLoadFileSize <= 1024 * 1024) {
			float k = (float) downLoadFileSize / 1024;
			fileSizeString = Math.round(k * 100) / 100f
					+ "KB";

		} else {
			float m = (float) downLoadFileSize / (1024 * 1024);

			fileSizeString = Math.round(m * 100) / 100f
					+ "MB";
		}
		return fileSizeString;
	}

	/**
	 * Throws AlrinorException if the target does not exist. Copy errors are only logged, and the
	 * input stream is left for the caller to close.
	 */
	public static void copyFile(InputStream inputStream, File file) {
		if(!file.exists()){
			throw new AlrinorException("目标文件不存在");
		}
		byte[] buff = new byte[512];
		int readLength = 0;
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			while((readLength = inputStream.read(buff)) != -1){
				fileOutputStream.write(buff, 0, readLength);
			}
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fileOutputStream != null) fileOutputStream.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
