/*
 * An ImageView that fetches advertisement data on a pool thread, loads the ad's picture from a
 * local cache or from the network, and opens the ad's link in a browser when clicked. LoadImage
 * hands a ThreadPoolTask to ThreadPool. The task fills the view's advertise field from the network
 * response or from stored preferences, then calls getAdvertiseBitmap, which checks the cache
 * directory before downloading and saving a copy. The bitmap goes back to the UI thread through
 * runOnUiThread, so the context must be an Activity.
 */
package com.alrinor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alrinor.common.ThreadPool;
import com.alrinor.dataclass.Advertise;
import com.alrinor.util.FileDownloader_DirectDownload;
import com.alrinor.util.ImageFileNameUtil;
import com.alrinor.util.ImgInOutUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import android.app.Activity;
import com.alrinor.AlrinorPreferences;
import com.alrinor.common.DataClassDecorator;
import java.io.Serializable;
import unnamed.AdvertBitmapRunnable;
import unnamed.AdvertNetParams;

public class AdvertiesImageView extends ImageView implements View.OnClickListener {
	/**
	 * Set by ThreadPoolTask on a pool thread and read by onClick on the UI thread. It stays null
	 * until a task has finished successfully.
	 */
	Advertise advertise;
	Context context;

	/**
	 * Only the three constructors that take an ImageFileNameType call setupView, so only they
	 * register this view as its own click listener.
	 */
	public AdvertiesImageView(Context context, AttributeSet attrs, int defStyle, ImageFileNameUtil.ImageFileNameType type) {
		super(context, attrs, defStyle);
		this.context = context;
		setupView();
	}

	public AdvertiesImageView(Context context, AttributeSet attrs, ImageFileNameUtil.ImageFileNameType type) {
		super(context, attrs);
		this.context = context;
		setupView();
	}

	public AdvertiesImageView(Context context, ImageFileNameUtil.ImageFileNameType type) {
		super(context);
		this.context = context;
		setupView();
	}

	public AdvertiesImageView(Context context) {
		super(context);
		this.context = context;
	}

	public AdvertiesImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public AdvertiesImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void setupView() {
		this.setOnClickListener(this);
		this.setBackgroundDrawable(null);
	}


	//第一次加载需要访问网络进行更新
	public void LoadImage(final int width) {
		// Each call starts a new task, which requests the advertisement from the network again.
		ThreadPool.excute(new AdvertiesImageView.ThreadPoolTask(this, width));
	}
	
	/**
	 * The ad's pageUrl serves as the image URL, and its last path segment is the cache key. For
	 * example, ".../ad/banner.png" is cached as "banner.png".
	 */
	Bitmap getAdvertiseBitmap(Advertise advertise) {
		String imagePath = advertise.pageUrl;
		String fileName = getFileNameFromUrl(imagePath);
		Bitmap bitmap = readCachedImage(fileName);
		if(bitmap == null) {
			//本地缓存中没有则到网络中下载
			bitmap = downloadImage(imagePath,fileName);
		}
		return bitmap;
	}
	
	
	private Bitmap readCachedImage(String fileName) {
		// This is the same directory that downloadImage saves into. Reading does not check whether
		// external storage is mounted.
		String dir=Environment.getExternalStorageDirectory().getAbsolutePath() + "/alrinorClock/img/ad"; 
		return ImgInOutUtil.readImgFile(dir, fileName);
	}

	/**
	 * Returns null if opening or decoding fails. If the failure happens only while saving, the
	 * decoded bitmap is still returned.
	 */
	private Bitmap downloadImage(String path, String imageCacheName) {
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(path);
			inputStream = FileDownloader_DirectDownload.getImageInputStream(url);
			bitmap = BitmapFactory.decodeStream(inputStream);
			
			// The bitmap is cached only when external storage is mounted. Otherwise the image is
			// downloaded again on the next load.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				ImgInOutUtil.saveImgdatatoFile(bitmap,
					Environment.getExternalStorageDirectory().getAbsoluteFile().toString()+ "/alrinorClock/img/ad", imageCacheName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(inputStream!=null)
				inputStream.close();
			} catch (IOException e) {
				//关闭失败时忽略
			}
		}
		return bitmap;
	}

	/**
	 * With no '/', lastIndexOf gives -1 and the whole string is returned. A trailing '/' gives "".
	 * A null path throws.
	 */
	public String getFileNameFromUrl(String imagePath) {
		String fileName="";
		int startInd = imagePath.lastIndexOf('/');
		fileName = imagePath.substring(startInd+1);
		return fileName;
	}

	/**
	 * A null advertise, a null pageRef or one that is blank after trimming makes a click do
	 * nothing. FLAG_ACTIVITY_NEW_TASK starts the viewer activity in its own task.
	 */
	public void onClick(View v) {
		//广告有链接时用浏览器打开
        if(advertise != null
        		&& advertise.pageRef != null
        		&& !"".equals(advertise.pageRef.trim())) {
        	Uri uri = Uri.parse(advertise.pageRef);
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent);
        }
	}

	
	

/**
 * Holds the target view and the requested width. It passes itself to AdvertNetParams and
 * AdvertBitmapRunnable, and its width is readable through getWidth.
 */
public static class ThreadPoolTask implements Serializable, Runnable{
	private static final long serialVersionUID = 0;
	public static int getWidth(ThreadPoolTask task){ return task.width;}
	private int width;
	public final AdvertiesImageView view;

    ThreadPoolTask(AdvertiesImageView view,int width){
         this.view = view;
        this.width=width;
    }

    public void run(){
          try{
        	  DataClassDecorator dcd = new DataClassDecorator(new Advertise());
        	  String advertiseVersion = AlrinorPreferences.getAdvertiseVersion(view.context);
        	  AdvertNetParams netParm = new AdvertNetParams(this,advertiseVersion);
        	  dcd.getDataClassFromNet(netParm,view.context);
        	  // Nothing is loaded or shown unless the response head says to show the
        	  // advertisement.
        	  if(dcd.returnHead.isShowAdverties()){
					// A new version replaces the view's advertise and is saved to preferences.
					// Otherwise the previously saved advertise is used, which may be null.
					if(((Advertise)dcd.mobileBody).hasNewVersion()){
						//有了新的数据
						view.advertise = (Advertise)dcd.mobileBody;
						AlrinorPreferences.saveAdverties(view.context,view.advertise);
					}else{
						//读取缓存中的数据
						view.advertise = AlrinorPreferences.getAdvertise(view.context);
					}
					if(view.advertise != null){
						view.setTag(view.advertise.pageRef);
						Bitmap bitmap = view.getAdvertiseBitmap(view.advertise);
						//通知页面显示
						Activity activity =(Activity) view.context;
						AdvertBitmapRunnable bitmapRunnable = new AdvertBitmapRunnable(this, bitmap);
						activity.runOnUiThread(bitmapRunnable);
					}
				}
          } catch (Exception e) {
				e.printStackTrace();
		  }
    }
}
}
