/*
 * Builds the grid cells for the city page: one cell per collected city plus a blank add cell at
 * the end. Each cell is a LinearLayout wrapping a TextView. The layout's tag holds the TextView
 * and the TextView's tag holds the city, which is how CitySetActivity gets the city of a clicked
 * cell. While binding, the adapter highlights the cell matching the saved current city and records
 * its position.
 */
package com.alrinor.alarmclock.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.Alrinor;
import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.dataclass.CityList;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.AppUtil;
import com.alrinor.util.StringUtils;

/**
 * Gridview适配器
 * 
 */
public class CitySetAdapter extends BaseAdapter {
	/** context **/
	private Context context;
	/** 数据承载bean **/
	private CityList cityList;
	/** 当前城市 **/
    private AlrinorCityData currentCity;
	/** 条目的填充 **/
	private int padding;

	private int normalBg = R.drawable.city_item_normal;//普通的背景色
	private int footerBg = R.drawable.city_item_add;
	private int selectedBg = R.drawable.city_item_current;//当前选中的城市背景色
	
	/**
	 * @param context
	 *            上下文
	 * @param cityList
	 *            数据承载bean
	 */
	public CitySetAdapter(Context context, CityList cityList) {
		this.context = context;
		this.cityList = cityList;
		// Four dip converted to pixels for the cell padding.
		this.padding = AppUtil.dip2px(this.context, 4);
		// The current city is read once at construction, and highlighting follows that value for
		// the adapter's lifetime.
		this.currentCity = AlrinorPreferences.getCurrentCity(context);
	}

	/**
	 * 获取项数目
	 * 
	 * @return 条目数（城市数加上末尾的添加按钮）
	 */
	public int getCount() {
		// List size plus one for the add footer. A null list gives 0, so no footer is shown
		// either.
		return cityList.getList() == null ? 0 : cityList.getList()
				.size() + 1;
	}

	/**
	 * 获取指定位置的项
	 * 
	 * @return null
	 */
	public Object getItem(int position) {
		return null;
	}

	/**
	 * 获取指定项的id
	 * 
	 * @return 0
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 城市项和末尾的添加项两种样式
	 * 
	 * @return 2
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 返回给定位置项的分类id，用于getViewTypeCount的区分，如果和getViewTypeCount的值不对应会出问题
	 */
	public int getItemViewType(int position) {
		// Type 0 for city cells and 1 for the last position, matching the two view types.
		return position < getCount() - 1 ? 0 : 1;
	}

	/**
	 * Position of the cell matching currentCity. It stays -1 until such a cell is bound in
	 * getView.
	 */
	private int selectedPosition = -1;
	/**
	 * 设置单个项的具体内容
	 * 
	 * @param position
	 *            位置
	 * @param convertView
	 *            可复用的视图
	 * @param parent
	 *            父布局
	 * @return view
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		
		if (convertView == null) {				
			LinearLayout layout;
			convertView = layout = new LinearLayout(context);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			layout.setPadding(padding, padding, padding, padding);
			layout.setGravity(Gravity.CENTER);
			
			textView = new TextView(context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			textView.setGravity(Gravity.CENTER);
			
			textView.setTextColor(context.getResources().getColor(R.color.city_text));
			textView.setTextSize(17);
			textView.setPadding(10, 10, 10, 10);
			
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			layout.addView(textView);
			// The layout's tag keeps the TextView for reuse when convertView comes back.
			layout.setTag(textView);
			
		}else{
			textView = (TextView) convertView.getTag();
		}
			
		if (position < getCount() - 1) {
			AlrinorCityData city = cityList.getList()
					.get(position);		
			
			String showName = getDisplayName(city);
			// The text is smaller when "(" sits at index 4 or later. For example, "ABCD(X)" gives
			// 4+1=5>4, so 14sp, while a name without "(" gives -1+1=0 and keeps 17sp.
			if(showName.indexOf("(")+1>4){
				textView.setTextSize(14);
			}else{
				textView.setTextSize(17);
			}
			textView.setText(StringUtils.areaNameGenerate(showName));		
			textView.setTag(city);
			textView.setBackgroundResource(normalBg);
			// The match follows the current city's showType: cityName and cityId for type 0,
			// regionName and regionId otherwise.
			if(currentCity.showType == 0){
				if(city.showType == 0 
						&& city.cityName.equals(currentCity.cityName)
						&& city.cityId.equals(currentCity.cityId)){
					selectedPosition = position;
					textView.setBackgroundResource(selectedBg);		
				}
			}else{
				if(city.showType == 1 
						&& city.regionName.equals(currentCity.regionName)
						&& city.regionId.equals(currentCity.regionId)){
					selectedPosition = position;
					textView.setBackgroundResource(selectedBg);	
				}
			}
			
		}else{
			// The footer cell has no text and only the add background.
			textView.setText("");
			textView.setBackgroundResource(footerBg);
		}

		return convertView;

	}
	
	private String getDisplayName(AlrinorCityData city){
		String cityName = null;
		int showType = -1;
		// Type 0 shows cityName and type 1 regionName. Any other type, or a null name, gives "".
		if(city.showType==0){
			cityName = city.cityName;
			showType = 0;
		}
		if(city.showType==1){
			cityName = city.regionName;
			showType = 1;
			
		}
		if(cityName==null){
			cityName = "";
		}else if(showType == 0){
			// 重名城市后面加上省份
			for (int i = 0; i < Alrinor.shareCityName.length; i++) {
				if(cityName.startsWith(Alrinor.shareCityName[i])){
					cityName = cityName + "(" + city.provinceName + ")";
					break;
				}
			}		
		}
		return cityName;
	}
	
	/**
	 * 获取当前城市位置
	 * 
	 * @return 当前城市在列表中的位置
	 */
	public int getCurrentCityPosition() {
		return selectedPosition;
	}
}
