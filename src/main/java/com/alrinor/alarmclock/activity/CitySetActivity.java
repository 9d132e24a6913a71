/*
 * Lets the user pick the current city in three ways: from a grid of collected cities, from a
 * GPS-located city, or by adding a city picked on three cascading wheels (province, city, area) in
 * a sliding drawer. Choosing a city stores it through AlrinorPreferences.setCurrentCity and
 * returns it to the caller with RESULT_OK. Helper classes for loading data, location results and
 * removal reach this activity's private fields and methods through the static accessors. Scrolling
 * flags hold back the wheel cascade until scrolling ends, and the add button stays disabled while
 * the upper wheels scroll.
 */
package com.alrinor.alarmclock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.Alrinor;
import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.common.BasicActivity;
import com.alrinor.common.Logger;
import com.alrinor.dataclass.CityList;
import com.alrinor.dataclass.CityUtil;
import com.alrinor.dataclass.CityUtil.Province;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.BaiduLocationTask;
import com.alrinor.util.LocationService;
import com.alrinor.util.ThemeUtil;

import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import unnamed.CitySetDataTask;
import unnamed.CitySetLocationListener;
import unnamed.ObjectWheelAdapter;
import unnamed.RemoveCityListener;

/**
 *	city selection page
 */
public class CitySetActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,OnWheelChangedListener,OnWheelScrollListener{
	/** city selection grid **/
	private GridView cityGrid;
	/** grid adapter **/
	private BaseAdapter cityAdapter;
	/** city selected data **/
	private CityList cityList;
	/** selected city **/
	private AlrinorCityData selectedCity;
	/** text view for displaying selected city name **/
	private TextView gpsCityText;
	/** button for locating by gps **/
	private Button gpsCityButton;
	/** location city data **/
	private AlrinorCityData locationCity;
	/** drawer control **/
	private SlidingDrawer drawer;
	/** province panel **/
	private WheelView provinceWheel;
	/** city panel **/
	private WheelView cityWheel;
	/** region panel **/
	private WheelView areaWheel;
	/** is province panel scrolling **/
	private boolean provinceScrolling;
	/** is city panel scrolling **/
	private boolean cityScrolling;
	/** is region panel scrolling **/
	private boolean areaScrolling;
	/** button for displaying city adding panel **/
	private Button toggleDrawerButton;
	/** add city button **/
	private Button addCityButton;
	
	/**
	 * These arrays hold the current contents of the three wheels. updateCityWheel and
	 * updateAreaWheel replace the lower two, so wheel indexes stay aligned with these arrays.
	 */
	private Object[] provinces;
	private Object[] cities;
	private Object[] areas;
	
	/** name of the location city, or the hint if none has been set **/
	private String currentCityName = "";
	/** tip for selecting city if no city has been selected **/
	private String defaultCityHint;
	/** baidu location task **/
	private BaiduLocationTask locationTask;
	
	
	/******** delete for dialog show start ********/
	/** confirm dialog **/
	private AlertDialog deleteDialog;
	/**
	 * Text for the delete dialog, built in onItemLongClick before showDialog is called.
	 */
	private String deleteMessage;
	private final int deleteDialogId = 1002;
	/********* delete for dialog show end **********/
	
	public static CityList getCityList(CitySetActivity act) {
		return act.cityList;
	}
	
	public static AlrinorCityData getSelectedCity(CitySetActivity act) {
		return act.selectedCity;
	}
	
	public static void setCityAdapter(CitySetActivity act, BaseAdapter adapter) {
		act.cityAdapter = adapter;
	}
	
	public static GridView getCityGrid(CitySetActivity act) {
		return act.cityGrid;
	}
	
	public static BaseAdapter getCityAdapter(CitySetActivity act) {
		return act.cityAdapter;
	}
	
	public static AlrinorCityData getLocationCity(CitySetActivity act) {
		return act.locationCity;
	}
	
	public static void callSetLocatingState(CitySetActivity act) {
		act.setLocatingState();
	}
	
	public static void callSetGpsCityText(CitySetActivity act, String cityName) {
		act.setGpsCityText(cityName);
	}
	
	public static void callLoadCurrentCity(CitySetActivity act) {
		act.loadCurrentCity();
	}
	
	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_city_set);
	}

	@Override
	protected void findView() {
		setTitle("城市设置");
		
		setLeftVisible(true);
		
		cityGrid = (GridView) findViewById(R.id.city_grid);
		cityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		cityGrid.setOnItemClickListener(this);
		cityGrid.setOnItemLongClickListener(this);
		
		gpsCityText = (TextView)findViewById(R.id.city_location_text);
		gpsCityButton = (Button)findViewById(R.id.city_location_btn);
		drawer = (SlidingDrawer)findViewById(R.id.city_drawer);
		
		gpsCityText.setOnClickListener(this);
		gpsCityButton.setOnClickListener(this);
		loadCurrentCity();
		toggleDrawerButton = (Button)findViewById(R.id.city_drawer_handle);
		toggleDrawerButton.setOnClickListener(this);
		addCityButton = (Button)findViewById(R.id.city_add_btn);
		addCityButton.setOnClickListener(this);
		
		provinceWheel = (WheelView)findViewById(R.id.city_province_wheel);
		cityWheel = (WheelView)findViewById(R.id.city_city_wheel);
		areaWheel = (WheelView)findViewById(R.id.city_area_wheel);
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		areaWheel.setVisibleItems(5);
		// Wheels are filled top-down: provinces first, then the cities of the current province,
		// then the areas of the current city.
		provinces = CityUtil.getProvinces(this);
		ObjectWheelAdapter provinceAdapter = new ObjectWheelAdapter(this,provinces);
		provinceAdapter.setTextSize(18);
		
		provinceWheel.setViewAdapter(provinceAdapter,false);
		provinceWheel.addScrollingListener(this);
		provinceWheel.addChangingListener(this);
		provinceWheel.setCurrentItem(0);
		
		updateCityWheel(provinceWheel.getCurrentItem());
		updateAreaWheel(cityWheel.getCurrentItem());
		
		// cityList starts empty as the collected-city type, and the task run by prepareData fills
		// it.
		cityList = new CityList();
		cityList.setType(CityList.TYPE_COLLECTED_CTIY);
		
		applyTheme();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void getIntentParams() {
		
	}

	@Override
	protected void setPageCode() {
		
	}

	@Override
	public void prepareData() {
		// Loading is delegated to CitySetDataTask, which receives this activity and reads and sets
		// its state through the static accessors.
		prepareData(new CitySetDataTask(this));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		//当前城市不能删除
		CitySetAdapter csa = (CitySetAdapter) parent.getAdapter();
		// Positions follow CitySetAdapter: the last one is the add footer, and
		// getCurrentCityPosition marks the current city's cell.
		if(position==csa.getCurrentCityPosition()){
			this.showToastMsg("当前城市不能删除");
			return true;
		}
		if(position!=parent.getCount()-1){
			// The cell's tag is the TextView set by CitySetAdapter, and that TextView's own tag is
			// the city.
			selectedCity = (AlrinorCityData) ((View) view.getTag()).getTag();
			deleteMessage = this.getString(R.string.city_delete_confirm);
			// showType 0 names the city by cityName, and any other type by regionName, which
			// replaces the (*) placeholder in the confirm string.
			if(selectedCity.showType == 0){
				deleteMessage = deleteMessage.replace("(*)", selectedCity.cityName);
			}else{
				deleteMessage = deleteMessage.replace("(*)", selectedCity.regionName);
			}
			showDialog(deleteDialogId);
		}
		Logger.d("Test", "onItemLongClick position=" + position);
		// A long press on a city cell is handled here, so no item click follows it; on the footer
		// it falls through to the click, which toggles the drawer.
		return position!=parent.getCount()-1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the last cell toggles the add drawer. Any other cell becomes the current city
		// and is returned to the caller if saving it succeeds.
		if(position==parent.getCount()-1){
			if(drawer!=null)drawer.toggle();
		}else{
			AlrinorCityData city = (AlrinorCityData) ((View) view.getTag()).getTag();
			boolean result = AlrinorPreferences.setCurrentCity(this, city);
			if(result){
				finishWithCity(city);
			}
			Logger.d("Test", "onItemClick position=" + position);
		}
	}

	/**
	 * Returns the city to the caller under Alrinor.CITY_NAME with RESULT_OK.
	 */
	private void finishWithCity(AlrinorCityData city){
		Intent intent = new Intent();
		intent.putExtra(Alrinor.CITY_NAME, city);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// Managed dialogs are created once per id. The message is therefore refreshed in
		// onPrepareDialog, because deleteMessage changes with each long press.
		switch (id) {

		case deleteDialogId://删除询问
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setTitle("删除城市");
			b.setMessage(deleteMessage);
			// RemoveCityListener receives this activity and can read the chosen city through
			// getSelectedCity.
			b.setPositiveButton("确定", new RemoveCityListener(this));
			b.setNegativeButton("取消", null);
			deleteDialog = b.create();
			deleteDialog.setCanceledOnTouchOutside(true);
			dialog = deleteDialog;

			break;
		}

		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case deleteDialogId://删除询问
		{
			deleteDialog.setMessage(deleteMessage);
			break;
		}

		}

		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_location_btn:
			Logger.d("click","gpsCityBtn clicked");
			
			// Locating starts only when the location service is on; otherwise a toast explains
			// why.
			if (LocationService.isLocationServiceOpen(this))
				locateByGps();
			else 
				showToastMsg(getText(R.string.city_location_off).toString());	
			break;
		case R.id.city_location_text:
			//手工选定的和gps定位的
			Object tag = gpsCityText.getTag();
			if(tag instanceof AlrinorCityData){
				// A city already in the collected list is neither selected nor returned.
				if(cityList.addCollectCity(getApplicationContext(), (AlrinorCityData) tag)){
					boolean result = AlrinorPreferences.setCurrentCity(this, (AlrinorCityData) tag);
					if(result){
						finishWithCity((AlrinorCityData) tag);
					}
				}
				else{
					// 该城市已在列表中
					this.showToastMsg("所选地址已经添加过");
				}
			} else {
				Toast.makeText(this, "请先定位！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.city_drawer_handle:
			//点击抽屉
			if(drawer!=null)drawer.toggle();
			break;
		case R.id.city_add_btn:
			//点击增加城市按钮
			int item = areaWheel.getCurrentItem(); 
			// The area wheel's index points into areas, which updateAreaWheel filled for the
			// current city.
			AlrinorCityData city = (AlrinorCityData) areas[item];
			if(cityList.addCollectCity(getApplicationContext(), city)) {
				this.showToastMsg("添加成功");
				// prepareData reloads the grid so that the new city appears.
				prepareData();
			}
			else {
				this.showToastMsg("所选地址已经添加过");
			}
			
			// The drawer is toggled whether or not the add succeeded.
			if(drawer!=null)drawer.toggle();
			break;
		}
	}

	private void locateByGps() {		
		// The task runs with the application context and the current locationCity, and reports
		// back through CitySetLocationListener.
		locationTask = BaiduLocationTask.getCurrentLocation(this.getApplicationContext(), new CitySetLocationListener(this)
		,
				locationCity);			
	}
	
	/**
	 * 设置成定位中状态
	 */
	private void setLocatingState() {
		Logger.e("click", "beforeInit");
		gpsCityText.setText(getString(R.string.city_locating));
		// Both controls stay unclickable until setGpsCityText re-enables them.
		gpsCityText.setClickable(false);
		gpsCityButton.setClickable(false);
	}
	
	/**
	 * 定位成功后把地址显示并设置tag
	 * @param cityName
	 */
	private void setGpsCityText(String cityName){
		Logger.e("click","afterInit");
		gpsCityText.setText(cityName);
		// Tagging locationCity lets a later click on the text collect and select that city in
		// onClick.
		gpsCityText.setTag(locationCity);
		gpsCityText.setClickable(true);
		gpsCityButton.setClickable(true);
	}
	
	/**
	 * 加载当前使用的城市信息
	 */
	private void loadCurrentCity(){
		gpsCityButton.setEnabled(true);
		gpsCityText.setEnabled(true);
		
		defaultCityHint = getText(R.string.city_location_hint).toString();
		locationCity = AlrinorPreferences.getLocation(this);
		currentCityName = locationCity.cityName;
		// A null or empty saved name shows the hint and tags the text with that string, so a click
		// asks the user to locate first.
		if(currentCityName==null || "".equals(currentCityName)){
			currentCityName = defaultCityHint;
			gpsCityText.setTag(currentCityName);
		}else{
			gpsCityText.setTag(locationCity);
		}
		
		gpsCityText.setText(currentCityName);
	}
	
	private void updateCityWheel(int checked){
		// Cities are looked up by the name of the province at the given index, and the city wheel
		// resets to its first item.
		cities = CityUtil.getCities(this, ((Province)provinces[checked]).getName());
		ObjectWheelAdapter cityAdpter = new ObjectWheelAdapter(this, cities);
		cityAdpter.setTextSize(18);
		cityWheel.setViewAdapter(cityAdpter,false);
		cityWheel.setCurrentItem(0);
		cityWheel.addChangingListener(this);
		cityWheel.addScrollingListener(this);
	}
	
	private void updateAreaWheel(int checked){
		// Areas are looked up by the cityName of the city at the given index, and the area wheel
		// resets to its first item.
		areas = CityUtil.getAreas(this, ((AlrinorCityData)cities[checked]).cityName);
		ObjectWheelAdapter areaAdpter = new ObjectWheelAdapter(this, areas);
		areaAdpter.setTextSize(18);
		areaWheel.setViewAdapter(areaAdpter,false);
		areaWheel.setCurrentItem(0);
		areaWheel.addChangingListener(this);
		areaWheel.addScrollingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A change is acted on only while its wheel is not scrolling. Changes made during a scroll
		// are handled once in onScrollingFinished.
		if(wheel==provinceWheel && !provinceScrolling){
			updateCityWheel(newValue);
		}
		if(wheel==cityWheel && !cityScrolling){
			updateAreaWheel(newValue);
		}
		if(wheel==areaWheel && !areaScrolling){
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// Scrolling the province or city wheel disables the add button, since areas no longer
		// matches what the wheels show until scrolling ends.
		if(wheel==provinceWheel){
			provinceScrolling = true;
			addCityButton.setEnabled(false);
		}
		if(wheel==cityWheel){
			addCityButton.setEnabled(false);
			cityScrolling = true;
		}
		if(wheel==areaWheel){
			areaScrolling = true;
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if(wheel==provinceWheel){
			provinceScrolling = false;
			// After a province scroll, both lower wheels reload, city first, because the area
			// lookup reads cities at the new city-wheel index.
			updateCityWheel(provinceWheel.getCurrentItem());
			updateAreaWheel(cityWheel.getCurrentItem());
			addCityButton.setEnabled(true);
		}
		if(wheel==cityWheel){
			cityScrolling = false;
			addCityButton.setEnabled(true);
			updateAreaWheel(cityWheel.getCurrentItem());
		}
		if(wheel==areaWheel){
			areaScrolling = false;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer before leaving the page.
		if(drawer.isOpened()){
			drawer.toggle();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 应用主题
	 */
	private void applyTheme(){
		// Only the background is themed, using the SetMode page's resource map.
		Map<String, Integer> resources = ThemeUtil.getCurrentResource(getApplicationContext(), ThemeUtil.Page.SetMode);
		//设置背景
		findViewById(R.id.root_view).setBackgroundResource(resources.get(ThemeUtil.MyTheme.bg));
		
	}
	
}
