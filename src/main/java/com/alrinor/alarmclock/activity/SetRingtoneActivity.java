/*
 * Ringtone picker. findView reads the current choice from the intent, either a system ringtone Uri
 * or a built-in tone index. It then adds the two built-in categories as rows to a LinearLayout,
 * each row tagged with its global index and its check mark view. Clicking a row makes that row the
 * selection, leaves only its check mark visible and plays a preview on the alarm stream. The
 * preview uses a MediaPlayer created in onStart and released in onStop. The title button and the
 * back key return the kind, index, Uri and a display title.
 */
package com.alrinor.alarmclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.alarmclock.R;
import com.alrinor.common.BasicActivity;
import com.alrinor.dataclass.RingtoneDefault;
import com.alrinor.util.ThemeUtil;
import com.alrinor.util.ThemeUtil.MyTheme;
import com.alrinor.util.ThemeUtil.Page;

import java.io.IOException;
import java.util.Map;

import unnamed.RingtoneErrorListener;

/**
 * 闹铃选择页面
 */
public class SetRingtoneActivity extends BasicActivity implements
		OnClickListener {

	/**
	 * The Uri comes back under key_result_ringtone_uri. The kind and index come back under the
	 * same keys used for input.
	 */
	public static final String key_result_ringtone_uri = "key_result_ringtone_uri";
	public static final String key_result_ringtone_title = "key_result_ringtone_title";
	
	public static final String key_isSystemRingtone = "key_isSystemRingtone";
	public static final String key_innerRingtoneIndex = "key_innderRingtoneIndex";
	public static final String key_ringtone_uri = "key_ringtone_uri";

	// 当前铃声
	private boolean isSystemRingtone;// 是否是系统铃声
	/**
	 * Starts at -1 and is read from the intent (default 0) only when the current tone is not a
	 * system one.
	 */
	private int innerRingtoneIndex = -1;// 如果是内部铃声
	private Uri ringtoneUri;// 如果是系统铃声

	private int selectedDrawableId;

	private MediaPlayer mediaPlayer;

	private LinearLayout ringtoneList;

	/**
	 * Lets outside code, such as the error listener, replace or clear the player. playPreview
	 * skips playback when it is null.
	 */
	public static MediaPlayer setMediaPlayer(SetRingtoneActivity act,
			MediaPlayer mediaPlayer) {
		act.mediaPlayer = mediaPlayer;
		return act.mediaPlayer;
	}

	@Override
	protected void setlayout() {
		setContentView(R.layout.activity_set_ringtone);
	}

	@Override
	protected void findView() {
		// 设置标题栏
		setTitle("铃声选择");
		setLeftVisible(true);
		setLeftBg(getResources().getDrawable(R.drawable.button_topbar_back));
		setLeftOnClick(this);

		Intent intent = getIntent();
		isSystemRingtone = intent.getBooleanExtra(key_isSystemRingtone, false);
		if (isSystemRingtone) {
			ringtoneUri = intent.getParcelableExtra(key_ringtone_uri);
		} else {
			innerRingtoneIndex = intent.getIntExtra(key_innerRingtoneIndex, 0);
		}

		ringtoneList = (LinearLayout) findViewById(R.id.setringtone_ringtone_list);

		Log.d("currentRingtoneUri", "currentRingtoneUri=" + ringtoneUri);

		applyTheme();

		// The theme must be applied first, because every row's check mark uses selectedDrawableId.
		populateRingtones();
	}

	/**
	 * 显示所有铃声列表
	 */
	private void populateRingtones() {
		// 1，品牌铃声
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		TextView categoryView = (TextView) inflater.inflate(
				R.layout.ringtone_category_view, null);
		categoryView.setText("星橙铃声");
		ringtoneList.addView(categoryView);

		// The first section starts at global index 0. The second starts at
		// getRingtoneFromNet_startIndex, so every row maps into RingtoneDefault.ringtoneIds and
		// ringtoneNames. If that start were 5, the third row of the second section would get index
		// 7.
		addRingtoneItems(inflater, RingtoneDefault.getAlrinorRingtoneNames(),
				RingtoneDefault.getAlrinorRingtoneIds(), 0);

		// 2，网络铃声
		categoryView = (TextView) inflater.inflate(
				R.layout.ringtone_category_view, null);
		categoryView.setText("特色铃声");
		ringtoneList.addView(categoryView);
		
		addRingtoneItems(inflater, RingtoneDefault.getNetRingtoneNames(),
				RingtoneDefault.getNetRingtoneIds(), RingtoneDefault.getRingtoneFromNet_startIndex());
	}

	private void addRingtoneItems(LayoutInflater inflater, String[] names,
			int[] ringtoneIds, int globalIndex) {
		// Both arrays must be non-null. The loop runs over names.length, so ringtoneIds needs at
		// least that many entries.
		if (names == null || ringtoneIds == null) {
			throw new IllegalArgumentException("params is null!!!");
		}

		int count = names.length;
		for (int i = 0; i < count; i++) {
			View itemView = inflater.inflate(R.layout.ringtone_item_view, null);
			TextView text = (TextView) itemView
					.findViewById(R.id.ringtoneitem_text);
			text.setText(names[i]);
			ImageView checkBox = (ImageView) itemView
					.findViewById(R.id.ringtoneitem_checkbox);
			checkBox.setImageResource(selectedDrawableId);
			// Every row gets the check drawable, but only the row whose global index equals
			// innerRingtoneIndex is explicitly made visible.
			if (globalIndex + i == innerRingtoneIndex) {
				checkBox.setVisibility(View.VISIBLE);
			}
			// onClick and clearSelection read these tags: a false system flag, the row's check
			// mark view and the global index as the plain tag.
			itemView.setTag(R.id.is_system_ringtone, false);
			itemView.setTag(R.id.ringtone_checkbox, checkBox);
			itemView.setTag(globalIndex + i);
			itemView.setOnClickListener(this);
			ringtoneList.addView(itemView);
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			saveAndReturn();
			break;
		case R.id.ringtoneitem_root_view:
			// The kind flag picks how the plain tag is read: as a Uri for system rows, as an
			// Integer index otherwise.
			isSystemRingtone = (Boolean) v.getTag(R.id.is_system_ringtone);
			if (isSystemRingtone) {
				ringtoneUri = (Uri) v.getTag();
			} else {
				innerRingtoneIndex = (Integer) v.getTag();
			}
			// Every check mark is hidden first, so exactly the clicked row shows as selected.
			clearSelection();
			((View) v.getTag(R.id.ringtone_checkbox)).setVisibility(View.VISIBLE);
			playPreview(isSystemRingtone, isSystemRingtone ? ringtoneUri : innerRingtoneIndex);
			break;
		}
	}

	private void clearSelection() {
		// Category headers carry no checkbox tag, so the null check skips them.
		int childCount = ringtoneList.getChildCount();
		for(int i = 0; i < childCount; i++){
			View childView = ringtoneList.getChildAt(i);
			ImageView image = (ImageView) childView.getTag(R.id.ringtone_checkbox);
			if(image != null){
				image.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 保存并返回到闹钟设置页面
	 */
	private void saveAndReturn() {
		
		String title;
		// A built-in tone is titled by its name. A system one is looked up from ringtoneUri; when no
		// Ringtone is returned, the label 默认铃声 is used.
		Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
		if(!isSystemRingtone){
			// innerRingtoneIndex must be a valid index into RingtoneDefault.ringtoneNames.
			title = RingtoneDefault.ringtoneNames[innerRingtoneIndex];
		}else if(ringtone == null){
			title = "默认铃声";
		}else{
			title = ringtone.getTitle(this);
		}
		
		// Both the index and the Uri are returned whatever the kind, and the caller picks one by
		// key_isSystemRingtone.
		setResult(Activity.RESULT_OK, new Intent()
				.putExtra(key_isSystemRingtone, isSystemRingtone)
				.putExtra(SetRingtoneActivity.key_innerRingtoneIndex,
						innerRingtoneIndex)
				.putExtra(key_result_ringtone_uri, ringtoneUri)
				.putExtra(key_result_ringtone_title, title));
		finish();
	}

	@Override
	public void onBackPressed() {
		saveAndReturn();
	}

	/**
	 * 主题处理
	 */
	private void applyTheme() {
		Map<String, Integer> resources = ThemeUtil.getCurrentResource(getApplicationContext(), Page.SetRingtone);
		findViewById(R.id.root_view).setBackgroundResource(resources.get(MyTheme.bg));
		selectedDrawableId = resources.get("selectedDrawable");
	}

	private void createMediaPlayer(){
		// A new player is made in each onStart and released in onStop, so no preview plays while
		// the screen is stopped.
		mediaPlayer = new MediaPlayer();
		
		mediaPlayer.setOnErrorListener(new RingtoneErrorListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		createMediaPlayer();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		releaseMediaPlayer();
	}
	
	private void releaseMediaPlayer(){
		// stop, release and then null, so a later playPreview sees no player and does nothing.
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	//播放选中
	private void playPreview(boolean isSystemRingtone, Object data){
		final MediaPlayer player = mediaPlayer;
		try {
			if (player != null) {
				// reset returns the player to idle so a new data source can follow an earlier
				// preview.
				mediaPlayer.reset();
				if(isSystemRingtone){
					Uri uri = (Uri) data;
					mediaPlayer.setDataSource(getApplicationContext(), uri);
				}else{
					// The Integer tag indexes RingtoneDefault.ringtoneIds to get the raw resource
					// to play.
					int resId = RingtoneDefault.ringtoneIds[(Integer) data];
					setRawResourceSource(getResources(), mediaPlayer, resId);
				}
				// The stream type is set before prepare so the preview plays on the alarm stream.
				// Only IOException is caught here, so other exceptions from these calls propagate.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void setRawResourceSource(Resources res, MediaPlayer mp, int resId) throws IOException{
		AssetFileDescriptor afd = res.openRawResourceFd(resId);
		if (afd != null) {
			// The offset and length select just this resource's bytes inside the packaged file.
			// The descriptor is closed once the player has taken it.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
		}
	}
}
