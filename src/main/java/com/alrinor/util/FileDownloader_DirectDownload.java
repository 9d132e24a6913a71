/*
 * Downloads a URL over HttpURLConnection into a new randomly named file in a given directory,
 * reporting the running byte total to an optional listener. directDownload fills fileSize and
 * saveFile before copying, so other code can read them while the copy runs. isCanceled is checked
 * between reads, so another thread can stop the loop by setting it. getImageInputStream only opens
 * a stream with the same timeouts and leaves reading and closing to the caller.
 */
package com.alrinor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 直接下载文件（HttpURLConnection）
 */
public class FileDownloader_DirectDownload {
	/**
	 * Milliseconds, used for both connect and read timeouts, so a stalled connection or read fails
	 * after 30 seconds.
	 */
	private static final int TIMEOUT = 30000;

	/** 置为true时停止下载 */
	public boolean isCanceled;
	/** 下载完成 */
	public boolean isFinished;
	/** 文件大小，未知时为-1 */
	public int fileSize;
	/** 保存的文件 */
	public File saveFile;

	/**
	 * 打开图片地址的输入流，调用者负责关闭
	 */
	public static InputStream getImageInputStream(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn.getInputStream();
	}

	/**
	 * 下载到dir下新生成的文件名（后缀suffix），listener可为null
	 */
	public void directDownload(String url, DownloadProgressListener listener, File dir, String suffix) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		InputStream is = conn.getInputStream();
		// Stays -1 when the response carries no length, so progress can then be shown only as a
		// byte count.
		fileSize = conn.getContentLength();
		// A random UUID name keeps repeated downloads into the same directory from overwriting
		// each other; suffix is appended unchanged.
		saveFile = new File(dir, UUID.randomUUID().toString() + suffix);
		FileOutputStream fos = new FileOutputStream(saveFile);
		try {
			byte[] buffer = new byte[8192];
			int downloadSize = 0;
			int len;
			// The flag is checked before each read, so after a cancel at most the chunk already
			// read is written before the loop ends.
			while (!isCanceled && (len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				downloadSize += len;
				if (listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
			// A cancelled copy leaves isFinished false and the partial file in place at saveFile.
			isFinished = !isCanceled;
		} finally {
			// The closes sit in finally so a read or write failure still releases the file, the
			// stream and the connection before the exception propagates.
			fos.close();
			is.close();
			conn.disconnect();
		}
	}

	public static interface DownloadProgressListener {
		/** 已下载的字节数 */
		public void onDownloadSize(int downloadSize);
	}
}
