/*
 * The database read runs in doInBackground on a worker thread, and onPostExecute runs on the UI
 * thread, so the ViewFlow is changed only there. A new adapter is built on every run instead of
 * updating the old one.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.activity.TimeWeatherDateAdapter;
import com.alrinor.dataclass.Alarm;
import com.alrinor.dataclass.Alarms;

import java.util.List;

/**
 * Reads all alarms off the UI thread, then gives the main page's ViewFlow a new adapter that opens
 * at the activity's current page.
 */
public class LoadAlarmsTask extends AsyncTask<Void, Void, List<Alarm>> {

    final MainActivity activity;
    private final Context context;

    public LoadAlarmsTask(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected List<Alarm> doInBackground(Void... params) {
        return Alarms.getAllAlarms(context);
    }

    @Override
    protected void onPostExecute(List<Alarm> alarms) {
        TimeWeatherDateAdapter adapter = new TimeWeatherDateAdapter(context, alarms, activity);
        // The page index is read when loading ends, so a page change made during the load is kept.
        MainActivity.getViewFlow(activity).setAdapter(adapter, MainActivity.getCurrentPage(activity));
    }
}
