/*
 * Base activity that runs a fixed creation sequence from onCreate: subclasses read intent
 * parameters, set the page code and the layout, find views and prepare data, in that order. The
 * shared title bar is looked up between the layout and the view lookup. prepareData(DataTask)
 * stores a callback and starts BasicActivityLoadTask, and the helper classes read the activity's
 * private state back through the static getters. One lazily built, non-cancelable dialog shows
 * loading progress. The lifecycle callbacks report each instance's state to ActivityStateList,
 * keyed by toString().
 */
package com.alrinor.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.ActivityStateList;
import com.alrinor.alarmclock.R;
import com.alrinor.util.ToastMaster;
import com.alrinor.view.LoadingView;

import java.util.concurrent.ExecutorService;

import unnamed.BasicActivityHandler;
import unnamed.BasicActivityLoadTask;
import unnamed.FinishClickListener;

/**
 * 所有页面的基类：依次执行getIntentParams、setPageCode、setlayout、findView、prepareData，
 * 提供标题栏、吐司、载入进度和后台载入数据
 */
public abstract class BasicActivity extends Activity {

	/** 后台载入数据的回调，由BasicActivityLoadTask和BasicActivityHandler调用 */
	public interface DataTask {
		void onPreExecute();

		boolean doInBackground();

		void showData();

		void showErr();
	}

	/** 列表底部“更多”的回调 */
	public interface onFooterClick {
		boolean doInThread();

		void notifyChanged();

		void showErr();
	}

	private Button leftBtn;
	private Button rightBtn;
	private TextView titleText;
	private Dialog progressDialog;
	private TextView progressText;

	/**
	 * Created per instance and bound to this activity; classes outside it reach it through
	 * getHandler.
	 */
	private final Handler handler = new BasicActivityHandler(this);
	/**
	 * Set by prepareData(DataTask) before the load task starts; each call replaces the previous
	 * callback, so getLoadCallback only ever sees the latest one.
	 */
	private DataTask loadCallback;
	private Thread loadThread;

	private onFooterClick footerCallback;
	private View footerProgressView;
	private View footerTextView;
	private View footerMoreView;
	private ImageView guideImage;
	private boolean buttonShown;
	private ViewGroup.MarginLayoutParams buttonLayoutParams;

	/**
	 * Called third in onCreate; the title bar lookups that follow expect the content view to be
	 * set here.
	 */
	protected abstract void setlayout();

	protected abstract void findView();

	protected abstract void getIntentParams();

	protected abstract void setPageCode();

	/**
	 * Called last in onCreate, after findView, so views are available; it can start background
	 * loading through prepareData(DataTask).
	 */
	protected abstract void prepareData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setPageCode();
		setlayout();
		// These lookups must come after setlayout, because findViewById only searches the content
		// view once it is set; any of the three is null when the layout has no title bar.
		leftBtn = (Button) findViewById(R.id.title_left_btn);
		rightBtn = (Button) findViewById(R.id.title_right_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		if (leftBtn != null) {
			// 左键默认返回
			leftBtn.setOnClickListener(new FinishClickListener(this));
		}
		// findView runs after the default left-button listener is attached, so a subclass can
		// replace that listener there with setLeftOnClick.
		findView();
		prepareData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The key is toString(), which is the per-object identity string unless a subclass
		// overrides it; false is stored on resume and true on pause.
		ActivityStateList.setState(toString(), false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStateList.setState(toString(), true);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog while the window still exists, before the activity is torn down.
		hideProgress();
		ActivityStateList.remove(toString());
		super.onDestroy();
	}

	/** 在后台执行task，前后显示、隐藏载入进度 */
	protected void prepareData(DataTask task) {
		// The callback must be stored before execute(), because the task fetches it from this
		// field through getLoadCallback.
		loadCallback = task;
		new BasicActivityLoadTask(this, null).execute();
	}

	public void setTitle(String title) {
		// Requires a layout that contains title_text; without a title bar, titleText is null here.
		titleText.setText(title);
	}

	public void setLeftVisible(boolean visible) {
		leftBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightVisible(boolean visible) {
		rightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftOnClick(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setRightOnClick(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	public void setLeftBg(Drawable drawable) {
		leftBtn.setBackgroundDrawable(drawable);
	}

	public void setRightBg(Drawable drawable) {
		rightBtn.setBackgroundDrawable(drawable);
	}

	/** 同一时刻只显示一个吐司 */
	public void showToastMsg(String msg) {
		// Uses the application context so that the toast holds no reference to this activity;
		// ToastMaster is given the new toast before it is shown.
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		ToastMaster.setToast(toast);
		toast.show();
	}

	public void showProgress(String msg) {
		// The dialog and its text view are built once and reused; later calls only change the
		// message and show the dialog again.
		if (progressDialog == null) {
			LinearLayout layout = new LoadingView(this).addLoadingLinearLayout();
			progressText = (TextView) layout.findViewById(R.id.loading_text);
			progressDialog = new Dialog(this, R.style.mydialog);
			progressDialog.setContentView(layout);
			progressDialog.setCancelable(false);
		}
		progressText.setText(msg);
		progressDialog.show();
	}

	public void hideProgress() {
		// Does nothing when the dialog was never built or is already hidden, which onDestroy
		// relies on.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * These static accessors expose private fields to classes that take the activity as an
	 * argument.
	 */
	public static Handler getHandler(BasicActivity activity) {
		return activity.handler;
	}

	public static DataTask getLoadCallback(BasicActivity activity) {
		return activity.loadCallback;
	}

	public static Thread getLoadThread(BasicActivity activity) {
		return activity.loadThread;
	}

	public static onFooterClick getFooterCallback(BasicActivity activity) {
		return activity.footerCallback;
	}

	public static View getFooterProgressView(BasicActivity activity) {
		return activity.footerProgressView;
	}

	public static View getFooterTextView(BasicActivity activity) {
		return activity.footerTextView;
	}

	public static View getFooterMoreView(BasicActivity activity) {
		return activity.footerMoreView;
	}

	public static ImageView getGuideImage(BasicActivity activity) {
		return activity.guideImage;
	}

	public static boolean isButtonShown(BasicActivity activity) {
		return activity.buttonShown;
	}

	public static ViewGroup.MarginLayoutParams getButtonLayoutParams(BasicActivity activity) {
		return activity.buttonLayoutParams;
	}

	/**
	 * Returns the single three-thread pool from ThreadPool, not an executor owned by this
	 * activity.
	 */
	public static ExecutorService getThreadPool() {
		return ThreadPool.getPool();
	}
}
