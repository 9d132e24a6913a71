/*
 * Shows and edits one alarm passed in by the caller, then saves it as a new or changed alarm. The
 * alarm arrives as a Parcelable extra, and its fields are shown in text rows and two time wheels.
 * Each row opens a sub-page for a result, and onActivityResult writes the returned choice into the
 * same alarm object. Wheel changes are written into it as they happen. saveAlarm copies the label
 * last and, depending on the operation type read in setlayout, calls Alarms to add or modify the
 * alarm before closing.
 */
package com.alrinor.alarmclock.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.common.BasicActivity;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarm.CloseMode;
import com.alrinor.dataclass.Alarm.DaysOfWeek;
import com.alrinor.dataclass.Alarms;
import com.alrinor.dataclass.RingtoneDefault;
import com.alrinor.util.AlarmUtil;
import com.alrinor.util.ThemeUtil;

import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import unnamed.TimeWheelAdapter;

/**
 * 闹钟设置
 *
 */
public class AlarmSetActivity extends BasicActivity implements View.OnClickListener, OnWheelChangedListener{

	/**
	 * Extra flag set to true on the alert intent when the preview button starts an alert page.
	 */
	public static final String key_isPreview = "key_isPreview";
	/**
	 * Intent extra key under which the caller passes the Parcelable Alarm read in loadAlarm.
	 */
	public static final String data_alarm = "com.alrinor.alarmclock.alarm";
	
	/**
	 * Title shown when a system ringtone URI resolves to no Ringtone.
	 */
	public static final String defaultRingtone = "默认铃声";
	
	/**
	 * Intent extra key holding operation_type_add or operation_type_modify; it decides which
	 * Alarms call saveAlarm makes.
	 */
	public static final String operation_type_modifyOrAdd = "com.alrinor.alarmClock.alarmSetting_operationType";
	/**
	 * 重复
	 */
	public static final int requestCode_setRepeats = 1;
	/**
	 * 铃声
	 */
	public static final int requestCode_setRingTone = 2;
	/**
	 * 关闭方式
	 */
	public static final int requestCode_setMode = 3;
	
	public static final int operation_type_add = -1;
	public static final int operation_type_modify = 1;
	
	/**
	 * 重复显示
	 */
	private TextView repeatsText;
	/**
	 * 铃声
	 */
	private TextView ringtoneText;
	/**
	 * 关闭方式
	 */
	private TextView closeModeText;
	
	/**
	 * 标签
	 */
	private EditText labelEdit;
	
	/**
	 * 小时
	 */
	private WheelView hourWheel;
	/**
	 * 分钟
	 */
	private WheelView minuteWheel;
	
	/**
	 * 当前编辑的闹钟
	 */
	private Alarm alarm;
	/**
	 * 编辑类型（修改或添加）
	 */
	private int operationType;
	
	/**
	 * Defaults to add until setlayout reads the caller's extra, which itself falls back to add
	 * when the extra is absent.
	 */
	public AlarmSetActivity() {
		operationType = operation_type_add;
	}
	
	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_alarm_set);
		Intent intent = getIntent();
		operationType = intent.getIntExtra(operation_type_modifyOrAdd, operation_type_add);
	}

	/**
	 * 应用主题
	 */
	private void applyTheme(){
		Map<String, Integer> resources = ThemeUtil.getCurrentResource(getApplicationContext(), ThemeUtil.Page.AlarmSet);
		//设置背景
		findViewById(R.id.root_view).setBackgroundResource(resources.get(ThemeUtil.MyTheme.bg));
		//设置标题栏按钮
		setRightBg(getResources().getDrawable(resources.get("saveBtn")));
		
		//设置input框的背景
		int drawableId = resources.get("drawableId");
		((Button)findViewById(R.id.alarm_repeats_btn)).setBackgroundResource(drawableId);
		((Button)findViewById(R.id.alarm_closemode_btn)).setBackgroundResource(drawableId);
		((Button)findViewById(R.id.alarm_ringtone_btn)).setBackgroundResource(drawableId);
		
	}
	
	@Override
	protected void findView() {
		setTitle("闹钟设置");
		setLeftVisible(true);
		setLeftOnClick(this);
		
		
		setLeftBg(getResources().getDrawable(R.drawable.button_topbar_back));
		
		setRightVisible(true);
		setRightOnClick(this);
		
		int[] ids = {R.id.alarm_repeats_row,R.id.alarm_ringtone_row,R.id.alarm_closemode_row,R.id.alarm_preview_btn};
		setClickListeners(ids);
		
		repeatsText = (TextView) findViewById(R.id.alarm_repeats_text);
		ringtoneText = (TextView) findViewById(R.id.alarm_ringtone_text);
		closeModeText = (TextView) findViewById(R.id.alarm_closemode_text);
		labelEdit = (EditText) findViewById(R.id.alarm_label_edit);
		
		hourWheel = (WheelView)findViewById(R.id.alarm_hour_wheel);
		hourWheel.setVisibleItems(5);
		minuteWheel = (WheelView)findViewById(R.id.alarm_minute_wheel);
		minuteWheel.setVisibleItems(5);
		
		// loadAlarm must run before showAlarmInfo, which dereferences alarm on its first line.
		loadAlarm();
		
		showAlarmInfo();
		applyTheme();
	}
	
	

	
	/**
	 * 加载页面要显示的闹钟
	 * 
	 */
	private void loadAlarm(){
		Intent intent = getIntent();
		this.alarm = intent.getParcelableExtra(AlarmSetActivity.data_alarm);
	}
	
	
	/**
	 * 显示数据和绑定事件
	 */
	private void showAlarmInfo(){
		repeatsText.setText(alarm.getDaysOfWeek().toString(AlarmSetActivity.this));
		String ringtoneTitle;
		// A system ringtone is named by the title of its URI. An inner ringtone is named by
		// indexing RingtoneDefault.ringtoneNames with the stored index.
		if(alarm.isRingtoneSystem()){
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarm.getAlarm_ringtone());
			if(r!=null)ringtoneTitle = r.getTitle(getApplicationContext());
			else ringtoneTitle = defaultRingtone;
		}else{
			ringtoneTitle = RingtoneDefault.ringtoneNames[alarm.getRingtoneInnerIndex()];
		}
		ringtoneText.setText(ringtoneTitle);
		
		closeModeText.setText(alarm.getCloseMode().getModeName());
		
		if(alarm.getLabel()!=null && !"".equals(alarm.getLabel().trim()))labelEdit.setText(alarm.getLabel().trim());
		hourWheel.setViewAdapter(new TimeWheelAdapter(this,0),true);
		minuteWheel.setViewAdapter(new TimeWheelAdapter(this,1),true);
		// Change listeners are attached here, so later wheel movement is written back into alarm
		// through onChanged.
		hourWheel.addChangingListener(this);
		minuteWheel.addChangingListener(this);
		// The item index is one cycle length plus the value. For example, with a cycle length L,
		// hour 7 becomes item L+7, and onChanged maps the index back with TimeWheelAdapter.toHour.
		hourWheel.setCurrentItem(TimeWheelAdapter.getCycleLength(0)+alarm.getHour());//滑动到当前时间
		minuteWheel.setCurrentItem(TimeWheelAdapter.getCycleLength(1)+alarm.getMinutes());
	}
	
	
	@Override
	protected void getIntentParams() {

	}

	@Override
	protected void prepareData() {
		
	}

	@Override
	protected void setPageCode() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.alarm_repeats_row://重复
			// The current repeat code and delay flag go out under the same keys that
			// onActivityResult reads back.
			startActivityForResult(new Intent(this,SetRepeatsActivity.class)
												.putExtra("original_repeats_int", alarm.getDaysOfWeek().getCode())
												.putExtra("original_delay_open_boolean", alarm.isDelayOpen())
							,requestCode_setRepeats);
			break;
		case R.id.alarm_ringtone_row://铃声
			Intent intent = new Intent(this,SetRingtoneActivity.class);
			intent.putExtra("key_isSystemRingtone", alarm.isRingtoneSystem());
			// Only the field matching the ringtone kind is sent: a URI for a system ringtone, an
			// inner index otherwise.
			if(alarm.isRingtoneSystem()){
				intent.putExtra("key_ringtone_uri", alarm.getAlarm_ringtone());
			}else{
				intent.putExtra("key_innderRingtoneIndex", alarm.getRingtoneInnerIndex());
			}
			startActivityForResult(intent, requestCode_setRingTone);

			break;
		case R.id.alarm_closemode_row://关闭模式
			startActivityForResult(new Intent(this,SetModeActivity.class)
				.putExtra("key_orignal_mode",alarm.getCloseMode().getCloseModeType())
					,requestCode_setMode);

			break;
		case R.id.title_right_btn://保存
			saveAlarm();
			break;
		case R.id.title_left_btn://取消
			finish();
			break;
		case R.id.alarm_preview_btn://预览
			
			// Random is first resolved to a concrete mode so that a specific alert page is chosen.
			// Any mode other than Shake or DistinctPic falls back to AlarmAlertNormal.
			Alarm.CloseMode closeMode = alarm.getCloseMode();
			if(closeMode == Alarm.CloseMode.Random){
				closeMode = Alarm.CloseMode.randomToOther();
			}
			Intent alertIntent;
        	if(closeMode == CloseMode.Shake){
        		alertIntent = new Intent(getApplicationContext(), AlarmAlertShake.class);
        	}else if(closeMode == CloseMode.DistinctPic){
        		alertIntent = new Intent(getApplicationContext(), AlarmAlertDistinctPic.class);
        	}else{
        		alertIntent = new Intent(getApplicationContext(), AlarmAlertNormal.class);
        	}
        	// The alert service and alert page get the alarm as currently edited, including
        	// changes not yet saved.
        	AlarmUtil.startAlarmAlertService(getApplicationContext(), alarm);
        	alertIntent.putExtra("com.alrinor.alarmClock.intent.extra", alarm);
        	alertIntent.putExtra(key_isPreview, true);
        	startActivity(alertIntent);

			break;
		}
		
	}
	
	/**
	 * 保存
	 */
	private void saveAlarm(){
		//设置标签
		if(alarm!=null){
			// The label is copied from the edit box only at save time, because wheel and sub-page
			// choices were already written into alarm as they happened.
			alarm.setLabel(labelEdit.getText().toString());
		}
		// Any operation type other than add or modify saves nothing and keeps the page open.
		switch(operationType){
		case operation_type_add://添加
			Alarms.addNewAlarm(AlarmSetActivity.this, alarm);
			
			finish();
			break;
		case operation_type_modify://修改
			Alarms.modifyAlarm(AlarmSetActivity.this, alarm);
			
			finish();
			break;
		default://什么都不干，不关闭当前页面
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A sub-page that returns without RESULT_OK leaves alarm and the shown texts unchanged.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case requestCode_setMode:
				//关闭方式
				Alarm.CloseMode mode = Alarm.CloseMode.getCloseModeByType(
						data.getIntExtra("key_orignal_mode", Alarm.CloseMode.Random.getCloseModeType())
					);
				closeModeText.setText(mode.getModeName());
				alarm.setCloseMode(mode);
				break;
			case requestCode_setRepeats:
				//设置重复
				DaysOfWeek dw = new DaysOfWeek(data.getIntExtra("original_repeats_int", 0));
				repeatsText.setText(dw.toString(AlarmSetActivity.this));
				alarm.setDelayOpen(data.getBooleanExtra("original_delay_open_boolean", false));
				alarm.setDaysOfWeek(dw);
				break;
			case requestCode_setRingTone:
				//设定铃声
				boolean isSystemRingtone = data.getBooleanExtra("key_isSystemRingtone", true);
				alarm.setRingtoneSystem(isSystemRingtone);
				
				//设置铃声显示名称
				String ringtoneTitle;
				if(isSystemRingtone){
					Uri uri = data.getParcelableExtra("key_result_ringtone_uri");
					alarm.setAlarm_ringtone(uri);
					ringtoneTitle = data.getStringExtra("key_result_ringtone_title");
				}else{
					int innerIndex = data.getIntExtra("key_innderRingtoneIndex", 0);
					alarm.setRingtoneInnerIndex(innerIndex);
					ringtoneTitle = RingtoneDefault.ringtoneNames[innerIndex];
				}
				ringtoneText.setText(ringtoneTitle);
				break;
			}
		}
	}
	
	
	/**
	 * 设置按钮的点击事件
	 * @param ids
	 */
	private void setClickListeners(int[] ids){
		// Each id must be present in the current layout, since the found view is used without a
		// null check.
		for(int id:ids){
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel is matched by identity, and the new index is decoded into an hour or minute by
		// TimeWheelAdapter.
		if(wheel==hourWheel){
			alarm.setHour(TimeWheelAdapter.toHour(newValue));
		}else if(wheel == minuteWheel){
			alarm.setMinutes(TimeWheelAdapter.toMinute(newValue));
		}
	}
}
