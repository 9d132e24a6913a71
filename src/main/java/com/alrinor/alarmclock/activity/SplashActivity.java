/*
 * Launch screen. It shows the downloaded launch picture when LaunchPicLoadUtil has one, otherwise
 * the bundled splash, and then opens MainActivity. With a network it waits SPLASH_TIME, 2000 ms;
 * without one, a dialog that cannot be dismissed by Back offers network settings or continues
 * straight on.
 */
package com.alrinor.alarmclock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.alrinor.alarmclock.R;
import com.alrinor.util.LaunchPicLoadUtil;
import com.alrinor.util.NetWorkInfo;

import unnamed.WirelessSettingsListener;

/**
 * 启动页：显示启动图片，没有网络时提示设置网络，然后进入主页面
 */
public class SplashActivity extends Activity {
	private static final long SPLASH_TIME = 2000L;

	private final Handler handler = new Handler();
	private final Runnable startMain = new Runnable() {
		public void run() {
			startMainActivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 有下载好的新启动图时显示新图
		Bitmap bitmap = null;
		// getCurrentBitmap is called only when a new picture is flagged, and a null bitmap still
		// falls back to the bundled image.
		if (LaunchPicLoadUtil.hasNewPicToShow(this)) {
			bitmap = LaunchPicLoadUtil.getCurrentBitmap(this);
		}
		if (bitmap != null) {
			splash.setImageBitmap(bitmap);
		} else {
			splash.setImageResource(R.drawable.splash);
		}
		setContentView(splash);

		// The delayed start is only posted on this branch. On the other branch the dialog buttons
		// and onRestart decide when the main page opens.
		if (NetWorkInfo.isNetAvailable(this)) {
			handler.postDelayed(startMain, SPLASH_TIME);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("网络不可用")
					.setMessage("当前没有可用的网络，是否设置网络？")
					.setPositiveButton("设置", new WirelessSettingsListener(this))
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startMainActivity();
						}
					})
					.setCancelable(false)
					.show();
		}
	}

	/** 从网络设置返回后进入主页面 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Any return after the activity was stopped, such as coming back from network settings,
		// goes on to the main page.
		startMainActivity();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops a delayed start from firing after the activity is
		// gone.
		handler.removeCallbacks(startMain);
		super.onDestroy();
	}

	private void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		// finish takes the splash out of the back stack, so Back from the main page does not
		// return here.
		finish();
	}
}
