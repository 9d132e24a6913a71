/*
 * Detects shakes from the accelerometer and gives feedback. After registerSensor, each sensor
 * event is reduced to the length of its acceleration vector. Above the threshold and at least 200
 * ms after the last shake, it calls the play listener, vibrates, optionally plays a sound asset,
 * and calls the shake listener once until resetShaker re-arms it. destroy releases the media
 * player but does not unregister the sensor.
 */
package com.alrinor.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

import unnamed.ShakerCompletionListener;
import unnamed.ShakerPreparedListener;

/**
 * 摇晃检测，判断摇晃幅度和频率
 * 
 */
public class Shaker implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    /**
     * Null on devices without an accelerometer; registration, unregistration and isEnableShake
     * check for it.
     */
    private Sensor accelerometer;
    private Shaker.ShakeListener shakeListener;

    // 加速度总和
    public final int TOTAL_ACCELERATION = 20;
    
    private MediaPlayer mediaPlayer;
    /**
     * Off unless the three-argument constructor enables it.
     */
    private boolean soundEnabled = false;
    
    /**
     * Latch that lets shake() fire once; resetShaker sets it back to true.
     */
    private boolean shakeReady = true;

    /**
     * Sensor timestamp of the last accepted shake in nanoseconds; 0 means none yet.
     */
    private long lastShakeTime = 0;
    
    /**
     * The player is null until the first shake with sound enabled.
     */
    public static MediaPlayer getMediaPlayer(Shaker shaker) {
        return shaker.mediaPlayer;
    }

    // 构造函数
    public Shaker(Context context, Shaker.ShakeListener listener) {
        this.context = context;
        this.shakeListener = listener;

        // 获取系统服务【传感器服务】
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // 获取加速度传感器
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    // 构造函数
    public Shaker(Context context, Shaker.ShakeListener listener, boolean enableSound) {
    	this(context, listener);
    	this.soundEnabled = enableSound;
    }

    /**
     * 登记用户关注并且需要使用的传感器
     * 
     */
    public void registerSensor() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }
    
    /**
     * 注销传感器
     * 
     */
    public void unregisterSensor() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 判断设备是否支持摇一摇
     * 
     * @return 支持传感器，即可能支持摇一摇，需要注意的是：手机支持传感器服务，但并不表示其摇晃传感器可以正确的上报摇晃摇晃情况，所以即使支持也请进行简单的测试
     */
    public boolean isEnableShake() {
        return accelerometer == null ? false : true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 计算摇动幅度
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        // Gravity alone gives about 9.8, so the threshold of 20 needs strong movement: x=15, y=10,
        // z=9.8 gives about 20.5 and counts, while x=12, y=12, z=9.8 gives about 19.6 and does
        // not. The gap 2*100*1000000 ns is 200 ms between accepted shakes, and the first shake
        // always passes.
        if (magnitude > TOTAL_ACCELERATION && (lastShakeTime == 0 || event.timestamp - lastShakeTime > 2 * 100 * 1000000)) {
            playShakeFeedback();
            // Feedback runs on every accepted shake, but the listener is told only while the latch
            // is open.
            if (shakeListener != null && shakeReady) {
                shakeListener.shake();
                shakeReady = false;
            }
            // Updated even when the listener is not called, so the 200 ms gap always counts from
            // the last feedback.
            lastShakeTime = event.timestamp;
        }
    }
    
    private Shaker.PlayListener playListener;
    
	private void playShakeFeedback() {
        if (playListener != null) {
            playListener.play();
        }
        // 晃动时调用震动器进行震动
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms on each accepted shake.
        vibrator.vibrate(500);
        
        // 播放音乐
        // 创建多媒体
        if (soundEnabled && mediaPlayer == null) {
        	// Created once and reused for later shakes.
        	mediaPlayer = new MediaPlayer();
        	//设定声音的类型、事件、相关的监听
        	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        	mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        	mediaPlayer.setOnPreparedListener(new ShakerPreparedListener(this));
        	//播放完成
        	mediaPlayer.setOnCompletionListener(new ShakerCompletionListener(this));
        }
        
        // 播放
		if (soundEnabled) {
			AssetFileDescriptor afd = null;
			try {
				afd = this.context.getAssets().openFd("sounds/shake_sound_male.mp3");
				// When the player is already playing, the asset descriptor is opened and closed
				// without being used.
				if(!mediaPlayer.isPlaying()) {
					//准备音乐资源
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					mediaPlayer.prepare();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (afd != null) afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    public void resetShaker() {
        shakeReady = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    public void setPlayListener(Shaker.PlayListener playListener) {
        this.playListener = playListener;
    }

    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

public interface PlayListener {
	public void play();
}

/**
 * 摇晃监听
 * Shaker.java
 */
public interface ShakeListener {
	/**
	 * 摇晃
	 */
	public void shake();
}
}
