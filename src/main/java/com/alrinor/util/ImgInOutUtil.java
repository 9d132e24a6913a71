/*
 * Moves bitmaps to and from disk: two overloads save as JPEG at quality 70 and report 1 or 0, two
 * read a bitmap back, and createBitmapByStream buffers a stream fully before decoding while
 * counting its bytes into Flow. Caught IO errors leave 0 or null as the result.
 */
package com.alrinor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.alrinor.common.Flow;
import com.alrinor.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 实现图片的外存操作
 * 
 */
public class ImgInOutUtil {

	/**
	 * 把图片bitmap的数据写入到文件中
	 * 
	 * @param bitmap
	 *            图片的数据
	 * @param path
	 *            图片存放的目录路径
	 * @param fileName
	 *            图片的文件名
	 * @return 返回操作的是否成功标志
	 *         <ul>
	 *         <li>1: 成功</li>
	 *         <li>0：失败</li>
	 *         </ul>
	 */
	public static int saveImgdatatoFile(Bitmap bitmap, String path,
			String fileName) {
		int result = 0;
		File file = new File(path);
		File imgfile = new File(path + "/" + fileName);
		try {
			// Directory and file are created only when the directory is missing; otherwise
			// FileOutputStream creates the file or truncates an existing one.
			if (!file.exists()) {
				file.mkdirs();
				imgfile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(imgfile);
			// 1 requires a live bitmap and a successful compress; a null or recycled bitmap still
			// leaves an empty file behind.
			if (bitmap != null && !bitmap.isRecycled()) {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut)) {
					result = 1;
				}
			}
			fOut.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 把图片bitmap的数据写入到文件中
	 * 
	 * @param bitmap
	 *            图片的数据
	 * @param file
	 *            图片存放的目录
	 * @param fileName
	 *            图片的文件名
	 * @return 返回操作的是否成功标志
	 *         <ul>
	 *         <li>1: 成功</li>
	 *         <li>0：失败</li>
	 *         </ul>
	 */
	public static int saveImgdatatoFile(Bitmap bitmap, File file,
			String fileName) {
		int result = 0;
		File imgfile = new File(file, fileName);
		try {
			// The parent directory must already exist here, or createNewFile throws and 0 is
			// returned; a null bitmap throws NullPointerException, which is not caught.
			if (!imgfile.exists()) {
				imgfile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(imgfile);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut)) {
				result = 1;
			}
			fOut.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从磁盘某个路径读取图片文件
	 * 
	 * @param path
	 *            图片存放的路径
	 * @param fileName
	 *            图片的文件名
	 * @return Bitmap 图片
	 */
	public static Bitmap readImgFile(String path, String fileName) {

		Drawable d = Drawable.createFromPath(path + "/" + fileName);
		Bitmap tempbitmap = BitmapFactory.decodeFile(path + "/" + fileName);
		Logger.i("img", tempbitmap + "");
		Bitmap bitmap = null;
		if (d != null) {
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();
			// The drawable is redrawn at its intrinsic size into a new bitmap, ARGB_8888 unless it
			// reports itself opaque, then RGB_565; a missing or unreadable file leaves d null and
			// returns null.
			bitmap = Bitmap.createBitmap(
					width,
					height,
					d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, width, height);
			d.draw(canvas);
		}
		return bitmap;
	}

	public static Bitmap readImgFile(String fullPath) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(new File(fullPath));
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of each dimension, so a 2000 by 1600 image
			// comes back as 500 by 400; a missing file is caught as an IOException and returns
			// null.
			opts.inSampleSize=4;//1/4
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	// 根据输入流得到图片
	public static Bitmap createBitmapByStream(String type, InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len=0;
		int total=0;
		byte [] buffer=new byte[1024];
		try {
			try {
				// Reads until read returns 0 or -1; a read error keeps the bytes read so far, and
				// the input stream is left open for the caller.
				while((len=is.read(buffer))>0)
				{
					Logger.d("createBitmapByStream", buffer.toString());
					baos.write(buffer, 0, len);
					total+=len;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// toByteArray still works after close, since closing a ByteArrayOutputStream has no
		// effect; total equals the buffered length.
		Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, total);
		Flow.addNewFlow(total);
		Logger.d("Flow C","IMG "+type+" stream size:"+total+"  [total size]:"+Flow.getFlowSize()/1024+"KB");
		return bitmap;
	}
}
