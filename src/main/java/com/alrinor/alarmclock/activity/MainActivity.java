/*
 * Main screen, combining a two-page ViewFlow with an advert image and buttons for the home link,
 * adding an alarm and settings. onCreate registers an UpdateReceiver for the update broadcast
 * before handing over to BasicActivity, and onDestroy unregisters it. setlayout either opens the
 * city dialog (id 1) or loads alarms through LoadAlarmsTask. Long-pressing an alarm row stores it
 * in selectedAlarm and opens the delete dialog (id 0). The static helpers give the listener and
 * task classes read and write access to this activity's private state. onActivityResult handles
 * request 20 (an alarm was added) and request 44 (a city came back).
 */
package com.alrinor.alarmclock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrinor.Alrinor;
import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.alarmclock.receiver.UpdateReceiver;
import com.alrinor.alarmclock.widget.TitleFlowIndicator;
import com.alrinor.alarmclock.widget.TitleProvider;
import com.alrinor.alarmclock.widget.ViewFlow;
import com.alrinor.alarmclock.widget.ViewFlow.ViewSwitchListener;
import com.alrinor.common.BasicActivity;
import com.alrinor.common.Logger;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.CityList;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.ThemeUtil;
import com.alrinor.util.ThemeUtil.MyTheme;
import com.alrinor.util.ThemeUtil.Page;
import com.alrinor.view.AdvertiesImageView;

import java.util.Map;

import unnamed.AlarmRowAdapter;
import unnamed.DeleteAlarmListener;
import unnamed.DialogDismissListener;
import unnamed.LoadAlarmsTask;
import unnamed.MainDialogClickListener;

/**
 * 主页面显示
 */
public class MainActivity extends BasicActivity implements OnClickListener,OnItemLongClickListener,TitleProvider,ViewSwitchListener{

	/**
	 * Static map from theme keys to resource ids for the Main page, shared by all instances.
	 * findView and onStart refill it, and getThemeResources exposes it.
	 */
	private static Map<String, Integer> themeResources;
	
	//记录用户点击返回键的时间
	private long lastBackPressTime = 0;
	private AlarmRowAdapter alarmAdapter;
			
	private int flagValue = 0;
	/**
	 * Taken from the tag of the long-pressed row just before dialog 0 opens, and read back through
	 * getSelectedAlarm.
	 */
	private Alarm selectedAlarm = null;
	/**
	 * Cached delete dialog built by onCreateDialog case 0, which also returns it for any
	 * unrecognised dialog id.
	 */
	private Dialog dialog;
	
	private AdvertiesImageView advertiesImage;
	private ViewFlow viewFlow;
	/**
	 * Page titles indexed by ViewFlow position, so only positions 0 and 1 are valid.
	 */
	private final String[] titles = { "天气时钟", "闹钟列表" };
	/**
	 * Tracks the visible page. onSwitched updates it, and it is forced to 1 after an add-alarm
	 * result.
	 */
	private int currentPageIndex = 0;
	private UpdateReceiver updateReceiver;

	/**
	 * These static helpers give code outside this class access to otherwise private fields and
	 * methods.
	 */
	public static Map getThemeResources() {
		return themeResources;
	}
	
	public static void reloadAlarms(MainActivity act) {
		act.loadAlarms();
	}
	
	public static void saveCity(MainActivity act, Context context, String province,
			String city) {
		act.saveSelectedCity(context, province, city);
	}
			
	public static int getCurrentPage(MainActivity act){
		return act.currentPageIndex;
	}
			
	public static ViewFlow getViewFlow(MainActivity act) {
		return act.viewFlow;
	}
	
	public static Alarm getSelectedAlarm(MainActivity act){
		return act.selectedAlarm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 主页面存在期间接收升级广播；先于广告请求注册
		updateReceiver = new UpdateReceiver(this);
		// The receiver is registered before super.onCreate and unregistered in onDestroy, so it
		// stays live for the whole life of the activity.
		registerReceiver(updateReceiver, new IntentFilter("com.alrinor.alarmClock.update"));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_main);
		// When preferences ask for the user to pick a city, the city dialog is shown instead of
		// loading alarms.
		if (needSelectCity()) {
			showDialog(1);
		} else {
			loadAlarms();
		}
	}

	/**
	 * 是否需要选择城市
	 */
	private boolean needSelectCity() {
		return AlrinorPreferences.isNeedRemindUserSelectCity(this);
	}

	@Override
	protected void findView() {
		themeResources = ThemeUtil.getCurrentResource(getApplicationContext(), Page.Main);
		
		advertiesImage = (AdvertiesImageView) findViewById(R.id.main_advertise_image);
		advertiesImage.setOnClickListener(this);
		// The advert starts at zero width and height. LoadImage is then given the screen width in
		// pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		advertiesImage.setLayoutParams(params);
		int screenWidth = Alrinor.getWindowWidthInPx(this);
		advertiesImage.LoadImage(screenWidth);
		
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		TitleFlowIndicator indicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
		indicator.setTitleProvider(this);
		viewFlow.setFlowIndicator(indicator);
		
		viewFlow.setOnViewSwitchListener(this);
		
		findViewById(R.id.main_homepage_button).setOnClickListener(this);
		findViewById(R.id.main_add_widget).setOnClickListener(this);
		findViewById(R.id.main_setting_button).setOnClickListener(this);
	}

	@Override
	protected void getIntentParams() {
		
	}

	@Override
	protected void setPageCode() {
		
	}

	@Override
	protected void prepareData() {
		
	}

	/**
	 * 加载闹铃列表
	 */
	private void loadAlarms() {
		// A new task is created on each call, so loadAlarms can run again from onRestart or
		// reloadAlarms.
		new LoadAlarmsTask(this, this).execute();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_advertise_image: {//广告图片
				String tag = (String) v.getTag();
				// The advert's tag holds a URI string, and a null or blank tag makes the click do
				// nothing.
				if (tag != null && !"".equals(tag.trim())) {
					Uri uri = Uri.parse(tag);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
				break;
			}
			case R.id.main_homepage_button:{//首页
				Uri uri = Uri.parse(AlrinorPreferences.getLinkUrl(this));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
			}
			case R.id.main_add_widget:{//添加闹钟
				Intent it = new Intent(this, AlarmSetActivity.class);
				// Opens the editor in add mode with a fresh Alarm. Request code 20 is matched in
				// onActivityResult.
				it.putExtra("com.alrinor.alarmClock.alarmSetting_operationType", AlarmSetActivity.operation_type_add);
				it.putExtra("com.alrinor.alarmclock.alarm", new Alarm());
				startActivityForResult(it, 20);
				break;
			}
			case R.id.main_setting_button:{//设置
				startActivity(new Intent(this, SettingActivity.class));
				break;
			}
		}	
	}
	
	
	private View.OnClickListener createCityPickListener(Context context, Dialog dialog) {
		// One listener serves all three city buttons and receives the dialog so it can act on it.
		return new MainDialogClickListener(this, context, dialog);
	}
	
	/**
	 * Builds the city record, looks up its id by city and province name, adds it to the collected
	 * cities, makes it the current city and logs whether saving succeeded.
	 */
	private void saveSelectedCity(Context context, String province, String city) {
		AlrinorCityData cityData = new AlrinorCityData();
		cityData.provinceName = province;
		cityData.cityName = city;
		CityList cityList = new CityList();
		cityData.cityId = cityList.findCityId(context, cityData.cityName, cityData.provinceName);
		cityList.setType(CityList.TYPE_COLLECTED_CTIY);
		cityList.addCollectCity(getApplicationContext(), cityData);
		boolean isSuccess = AlrinorPreferences.setCurrentCity(context, cityData);
		
		Logger.d("dia", "SaveResult=" + isSuccess);
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits. For example, a press at t=10000 shows the toast, a
		// press at 11500 finishes (1500 < 2000), but a press at 12500 would show the toast again
		// and restart the window.
		if (System.currentTimeMillis() - lastBackPressTime < 2000L) {// 间隔小于两秒
			finish();
		} else {
			Toast.makeText(this, "再次按返回键退出！", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list when the activity comes back from the stopped state, for example after
		// returning from AlarmSetActivity.
		loadAlarms();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row's view tag holds its Alarm. Returning true consumes the long click.
		selectedAlarm = (Alarm) view.getTag();
		showDialog(0);
		
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dia = null;
		
		switch(id){
		// Case 0 has no break, so it falls into default, which returns the dialog just built.
		case 0:{
		AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("删除闹钟");
			builder.setMessage("你确定要删除当前的闹钟?");
			builder.setPositiveButton("确定", new DeleteAlarmListener(this));
			builder.setNegativeButton("取消", null);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			}
		default:{
			dia = dialog;
			break;
		}
		// City chooser using the mydialog style. Its buttons are wired up in onPrepareDialog each
		// time it is shown.
		case 1:{//选择城市
			Context ctx = MainActivity.this;
			dia = new Dialog(ctx, R.style.mydialog);
			View view = createCityDialogView(ctx);
			dia.setContentView(view);
			dia.setOnDismissListener(new DialogDismissListener(this));
			break;
		}
		}
		return dia;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// Not cancelable, so the back key cannot close it and one of the three buttons must be
			// used.
			dialog.setCancelable(false);
			Button btn_location = (Button) dialog.findViewById(R.id.dia_btn_location);
			Button btn_manual = (Button) dialog.findViewById(R.id.dia_btn_manual);
			Button btn_default = (Button) dialog.findViewById(R.id.dia_btn_default);
			
			String cityName = getResources().getString(R.string.default_city_name);
			// The default button's label shows the default city name from resources.
			btn_default.setText("默认城市(" + cityName + ")");
			OnClickListener listener = createCityPickListener(getApplicationContext(), dialog);
			btn_location.setOnClickListener(listener);
			btn_manual.setOnClickListener(listener);
			btn_default.setOnClickListener(listener);
			break;

		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// 设置背景
		themeResources = ThemeUtil.getCurrentResource(getApplicationContext(), Page.Main);
				
		View targetView = findViewById(R.id.root_view);
		// The theme map must contain MyTheme.bg, because unboxing a missing entry throws
		// NullPointerException.
		int resource = themeResources.get(MyTheme.bg);
		int color = getResources().getColor(resource);
		targetView.setBackgroundColor(color);
	
		// Refreshes the list rows after a restart so they pick up any theme change.
		if (alarmAdapter != null) {
			alarmAdapter.notifyDataSetChanged();
		}
	}
	
	private View createCityDialogView(Context context) {
		// A null context yields a null view.
		if (context == null) {
			return null;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.select_city_dialog, null);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 20:
				// After an alarm is added, the alarm list page (index 1) becomes the current page.
				currentPageIndex = 1;
				break;
			case 44:
				// Missing data or a missing city reopens the city dialog. Otherwise the returned
				// city is added to the collected cities and set as current, without a cityId
				// lookup.
				if(data != null){
					@SuppressWarnings(value = { "unchecked", "deprecation" })
					AlrinorCityData city = (AlrinorCityData)data.getSerializableExtra(Alrinor.CITY_NAME);
					if(city==null)
					{
						showDialog(1);
						return;
					}
					//根据返回的城市修改天气时钟的数据
					CityList cl=new CityList();
					cl.setType(CityList.TYPE_COLLECTED_CTIY);
					cl.addCollectCity(getApplicationContext(), city);
					AlrinorPreferences.setCurrentCity(this, city);
				}else{
					showDialog(1);
				}
				break;
		}
	}

	@Override
	public String getTitle(int position) {
		// A position outside 0..1 throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPageIndex = position;
	}
}
