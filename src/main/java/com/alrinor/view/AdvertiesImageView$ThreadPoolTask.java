package com.alrinor.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alrinor.AlrinorPreferences;
import com.alrinor.common.DataClassDecorator;
import com.alrinor.dataclass.Advertise;

import java.io.Serializable;

import unnamed.AdvertBitmapRunnable;
import unnamed.AdvertNetParams;

public class AdvertiesImageView$ThreadPoolTask implements Serializable, Runnable{
	private static final long serialVersionUID = 0;
	public int getPosition(){ return position;}
	private int position;
	public final AdvertiesImageView view;

    AdvertiesImageView$ThreadPoolTask(AdvertiesImageView iview,int pos){
         this.view = iview;
        position=pos;
    }

    public void run(){
          try{
        	  DataClassDecorator dcd = new DataClassDecorator(new Advertise());
        	  String advertiseVersion = AlrinorPreferences.getAdvertiseVersion(view.context);
        	  AdvertNetParams netParm = new AdvertNetParams(this,advertiseVersion);
        	  dcd.getDataClassFromNet(netParm,view.context);
        	  if(dcd.returnHead.isShowAdverties()){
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
