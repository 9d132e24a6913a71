package com.alrinor.alarmclock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alrinor.alarmclock.R;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.RingtoneDefault;
import com.alrinor.util.AlarmAlertWakeLock;

import java.io.IOException;

import unnamed.AlarmAlertHandler;
import unnamed.AudioErrorListener;
import unnamed.CallStateListener;

/**
 * Alarm Service. This service plays the sound of an alerting alarm and
 * stops it again after a timeout.
 */
public class AlarmAlertService extends Service {

	/**
	 * Timeout messages use what=1 and carry the alarm as their obj.
	 */
	private Handler handler=new AlarmAlertHandler(this);

	private boolean alarmPlaying = false;

	private TelephonyManager telephonyManager;

	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	private int callState;
	private Alarm alarm;
	private MediaPlayer mediaPlayer;
	private long alarmStartTime;
	private Vibrator vibrator;
	private static final long[] VIBRATE_PATTERN = { 500, 500 };

	// Accessors used by the handler and listeners.
	public static MediaPlayer setMediaPlayer(AlarmAlertService service, MediaPlayer mediaPlayer) {
		service.mediaPlayer = mediaPlayer;
		return mediaPlayer;
	}

	public static void invokeSendKilledBroadcast(AlarmAlertService service, Alarm alarm) {
		service.sendAlarmKilledBroadcast(alarm);
	}

	public static boolean isAlarmPlaying(AlarmAlertService service) {
		return service.alarmPlaying;
	}

	public static MediaPlayer getMediaPlayer(AlarmAlertService service) {
		return service.mediaPlayer;
	}

	public static int getCallState(AlarmAlertService service) {
		return service.callState;
	}

	public static Alarm getCurrentAlarm(AlarmAlertService service) {
		return service.alarm;
	}

	@Override
	public void onCreate() {
		// Listen for incoming calls to kill the alarm.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Held for the whole life of the service and released in onDestroy.
		AlarmAlertWakeLock.acquireCpuWakeLock(this);
	}

	@Override
	public void onDestroy() {
		stop();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		AlarmAlertWakeLock.releaseCpuLock();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// Although it is possible that alarmAlertService will be started with the null intent.
			stopSelf();
			return START_NOT_STICKY;
		}
		Alarm newAlarm=intent.getParcelableExtra("com.alrinor.alarmClock.intent.extra");
		if (newAlarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// Report the previous alarm as killed if a new alarm is incoming.
		if (alarm != null) {
			sendAlarmKilledBroadcast(alarm);
		}
		alarm = newAlarm;
		// Start playing the alarm sound.
		startAlarm(alarm);
		callState=telephonyManager.getCallState();
		// If the service is restarted after being killed, the intent is null and the service stops
		// itself.
		return START_STICKY;
	}
	// 当闹铃发生时停止掉正在运行的闹铃信息。自身也不提示。外部通过ALARM_KILLED这个action来捕捉处理。
	private void sendAlarmKilledBroadcast(Alarm alarm) {
		// Minutes since the alarm started, rounded. For example, 90000 ms is 1.5, which rounds to
		// 2.
		int showTime = (int) Math.round((System.currentTimeMillis() - alarmStartTime) / 60000.0);
		Intent alarmKilled = new Intent("com.alrinor.alarmClock.alarm_killed");
		alarmKilled.putExtra("com.alrinor.alarmClock.intent.extra", alarm);
		alarmKilled.putExtra("com.alrinor.alarmClock.alarm_killed_timeout", showTime);
		sendBroadcast(alarmKilled);
	}

	// Volume suggested by media team for in-call alarms.
	private static final float IN_CALL_VOLUME = 0.125f;
	// 准备播放闹铃。
	private void startAlarm(Alarm alarm) {
		// Make sure we are stop the previous alarm if any.
		stop();
		if (!alarm.silent) {
			 Uri ringtoneUri = alarm.getAlarm_ringtone();
            // Fall back on the default alarm if the database does not have an
            // alarm stored.
            if (ringtoneUri == null) {
            	ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
			try {
				// Check if we are in a call. If we are, use the in-call alarm
				// resource at a low volume to not disrupt the call.
				if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
					mediaPlayer.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);
					setDataSourceFromRaw(getResources(), mediaPlayer, R.raw.alarm_in_call);
				} else {
					if(alarm.isRingtoneSystem()){
						mediaPlayer.setDataSource(this, ringtoneUri);
					}else{
						// getRingtoneInnerIndex must be a valid index into ringtoneIds. If it is
						// out of range, the exception is caught and the fallback sound plays.
						setDataSourceFromRaw(getResources(), mediaPlayer,RingtoneDefault. ringtoneIds[alarm.getRingtoneInnerIndex()]);
					}
				}
				startPlayback(mediaPlayer);
			} catch (Exception e) {
				e.printStackTrace();
				// The alert may be on the sd card which could be busy right now.
                // Use the fallback ringtone.
				try {
                    // reset returns the player to the idle state so a new data source can be set.
                    mediaPlayer.reset();
                    setDataSourceFromRaw(getResources(), mediaPlayer, R.raw.alarm_fallback);
                    startPlayback(mediaPlayer);
                }catch(Exception e2){
                	e2.printStackTrace();
                }
			}
		}
		// Vibrate with the sound, or alone for a silent alarm, until stop cancels it.
		vibrator.vibrate(VIBRATE_PATTERN, 0);
		// Schedule a runnable to kill alarm 10 minutes later to save power.
		scheduleTimeout(alarm);
		alarmPlaying = true;
		alarmStartTime = System.currentTimeMillis();
	}

	/**
	 * Ensures the mediaPlayer is stopped and released to free resources.
	 */
	public void stop() {
		// Player and vibrator are touched only while an alarm is playing, but the timeout is
		// always cancelled.
		if (alarmPlaying) {
			alarmPlaying = false;
			sendBroadcast(new Intent("com.alrinor.alarmClock.ALARM_DONE"));

			// Stop audio playing
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			vibrator.cancel();
		}
		cancelTimeout();
	}

	/**
	 * Starts the given mediaPlayer playing.
	 * 
	 * @param mediaPlayer
	 *            mediaPlayer to start playing.
	 * @throws IOException
	 */
	private void startPlayback(MediaPlayer mediaPlayer) throws IOException {
		// do not play alarms if stream volume is 0 (typically because ringer mode is silent).
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// If the alarm stream volume is 0, the player is neither prepared nor started.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			// Looping keeps the sound going until stop or the timeout.
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
	}

	/**
	 * Sets a raw resource as the data source of the given MediaPlayer.
	 * 
	 * @param resources
	 *            resources needed to ftech the audio stream.
	 * @throws IOException
	 *             if setup fails.
	 */
	private void setDataSourceFromRaw(Resources resources, MediaPlayer mediaPlayer, int rawid) throws IOException {
		AssetFileDescriptor afd = resources.openRawResourceFd(rawid);
		if (afd != null) {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed once setDataSource has returned.
			afd.close();
		}
	}

	/**
	 * Schedules the alarm to be killed in 10 minutes
	 */
	private void scheduleTimeout(Alarm alarm) {
		// 600000 ms is 10 minutes.
		handler.sendMessageDelayed(handler.obtainMessage(1, alarm), 600000L);
	}

	private void cancelTimeout() {
		// Removes every pending timeout message, whichever alarm it belongs to.
		handler.removeMessages(1);
	}
}
