/*
 * Supplies the two fixed pages of the main ViewFlow: a clock page whose weather views fill in
 * asynchronously, and an alarm list backed by AlarmRowAdapter. Both views are built once in the
 * constructor and returned on every call, so convertView is ignored. The nested WeatherTask
 * fetches today's weather for the current city off the main thread and passes the result, or null
 * on failure, to a WeatherListener. AlarmAlertNormal reuses it.
 */
package com.alrinor.alarmclock.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.R;
import com.alrinor.common.DataClassDecorator;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Weathers;

import java.util.List;

import unnamed.AlarmRowAdapter;
import unnamed.WeatherListener;
import unnamed.WeatherNetParams;
import unnamed.WeatherViewUpdater;

/**
 * 主页面ViewFlow的两页：第0页天气时钟，第1页闹钟列表；getItem返回该页的View
 */
public class TimeWeatherDateAdapter extends BaseAdapter {

	private final View[] pages;

	public TimeWeatherDateAdapter(Context context, List<Alarm> alarms, AdapterView.OnItemLongClickListener longClickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the page has no layout params and ViewFlow falls back to
		// MATCH_PARENT for both sizes.
		View clockPage = inflater.inflate(R.layout.main_page_clock, null);
		// 加载当前城市的天气
		new WeatherTask(context, new WeatherViewUpdater(this,
				(ImageView) clockPage.findViewById(R.id.main_weather_icon),
				(TextView) clockPage.findViewById(R.id.main_weather_temperature),
				(TextView) clockPage.findViewById(R.id.main_weather_description),
				(TextView) clockPage.findViewById(R.id.main_weather_city))).execute();

		ListView alarmList = (ListView) inflater.inflate(R.layout.main_page_alarms, null);
		alarmList.setAdapter(new AlarmRowAdapter(context, alarms));
		alarmList.setOnItemLongClickListener(longClickListener);
		// Position 0 is the clock page and position 1 the alarm list, so getCount is always 2.
		pages = new View[] { clockPage, alarmList };
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object getItem(int position) {
		return pages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the same view every time; ViewFlow asks for each page once per loadViews.
		return pages[position];
	}

	/**
	 * 后台查询当前城市今天的天气，结果(失败为null)交给WeatherListener
	 */
	public static class WeatherTask extends AsyncTask<Void, Void, Weathers> {

		private final Context context;
		private final WeatherListener listener;

		public WeatherTask(Context context, WeatherListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected Weathers doInBackground(Void... params) {
			try {
				DataClassDecorator<Weathers> dcd = new DataClassDecorator<Weathers>(new Weathers());
				// The pattern gives a zero-padded year-month-day string for the device's current
				// day.
				String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
				// The city comes from preferences; an unset city arrives as an object with null
				// fields, not as null.
				WeatherNetParams netParams = new WeatherNetParams(this, AlrinorPreferences.getCurrentCity(context), today);
				// Any exception, or a false result from getDataClassFromNet, ends in null.
				if (dcd.getDataClassFromNet(netParams, context)) {
					return dcd.mobileBody;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Weathers result) {
			// Runs on the main thread, so the listener may update views directly, but it must
			// handle a null result.
			listener.onWeatherLoaded(result);
		}
	}
}
