/*
 * Posts a status, optionally with a picture, to Weibo. onCreate configures the Weibo instance with
 * the app credentials, wires the title buttons and the clear and delete dialogs, pre-fills the
 * text and shows the picture only when the intent carries EXTRA_PIC_PATH. send either starts
 * authorization, when no token is stored, or posts through AsyncWeiboRunner, whose callbacks
 * arrive on a request thread and are moved to the UI thread. The static accessors let the listener
 * and runnable classes in package unnamed reach the private views, the progress dialog and
 * saveToken.
 */
package com.weibo.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alarmclock.R;

import unnamed.MyShareClearListener;
import unnamed.MyShareErrorRunnable;
import unnamed.MyShareHideListener;
import unnamed.MyShareLengthWatcher;
import unnamed.MyShareSuccessRunnable;
import unnamed.WeiboAuthListener;

/**
 * 分享到新浪微博
 */
public class MyShareActivity extends Activity implements OnClickListener, AsyncWeiboRunner.RequestListener {

	// 可选：要一起分享的图片路径
	public static final String EXTRA_PIC_PATH = "com.weibo.net.picPath";

	// 应用在微博开放平台的Key、Secret和回调地址
	private static final String CONSUMER_KEY = "0000000000";
	private static final String CONSUMER_SECRET = "00000000000000000000000000000000";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * Private preferences file that holds the "token" and "secret" keys read in send and written
	 * in saveToken.
	 */
	private static final String TOKEN_PREFS = "weibo_token";

	private final Weibo weibo = Weibo.getInstance();
	private EditText contentEdit;
	private TextView countView;
	private Button sendButton;
	private View picLayout;
	private String picPath;
	/**
	 * Created only in send, so dismissProgressFrom relies on a request having been started.
	 */
	private ProgressDialog progress;

	public static EditText getContentEditText(MyShareActivity act) {
		return act.contentEdit;
	}

	public static TextView getCountView(MyShareActivity act) {
		return act.countView;
	}

	public static Button getSendButton(MyShareActivity act) {
		return act.sendButton;
	}

	public static View getPicLayout(MyShareActivity act) {
		return act.picLayout;
	}

	/**
	 * Returns the constant whatever act is passed.
	 */
	public static String getAppSecret(MyShareActivity act) {
		return CONSUMER_SECRET;
	}

	public static void dismissProgressFrom(MyShareActivity act) {
		act.progress.dismiss();
	}

	public static void saveTokenFrom(MyShareActivity act, Context context, String token, String secret) {
		act.saveToken(context, token, secret);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);
		// Runs before any click can reach send, so authorize and the request both see these
		// credentials and the redirect address.
		weibo.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);
		weibo.setRedirectUrl(REDIRECT_URL);

		((TextView) findViewById(R.id.title_text)).setText("分享到新浪微博");
		Button back = (Button) findViewById(R.id.title_left_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.title_right_btn);
		sendButton.setText("发送");
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		findViewById(R.id.share_clear).setOnClickListener(this);
		findViewById(R.id.share_pic_delete).setOnClickListener(this);

		countView = (TextView) findViewById(R.id.share_count);
		contentEdit = (EditText) findViewById(R.id.share_content);
		contentEdit.addTextChangedListener(new MyShareLengthWatcher(this));
		// Set after the watcher is added so the length watcher also handles the pre-filled text.
		contentEdit.setText("我正在用" + getString(R.string.app_name) + "，天气、闹钟一手掌握！");

		picLayout = findViewById(R.id.share_pic_layout);
		picPath = getIntent().getStringExtra(EXTRA_PIC_PATH);
		// Without the extra the picture layout keeps the visibility it has in the layout file.
		if (picPath != null) {
			((ImageView) findViewById(R.id.share_pic)).setImageBitmap(BitmapFactory.decodeFile(picPath));
			picLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			send();
			break;
		case R.id.share_clear:
			new AlertDialog.Builder(this).setTitle("清空文字").setMessage("确定清空已输入的文字？")
					.setPositiveButton("确定", new MyShareClearListener(this)).setNegativeButton("取消", null).show();
			break;
		case R.id.share_pic_delete:
			new AlertDialog.Builder(this).setTitle("删除图片").setMessage("确定不分享这张图片？")
					.setPositiveButton("确定", new MyShareHideListener(this)).setNegativeButton("取消", null).show();
			break;
		}
	}

	/**
	 * 发送；没有保存的token时先授权，授权成功后saveToken再发送
	 */
	private void send() {
		SharedPreferences sp = getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			weibo.authorize(this, new WeiboAuthListener(this));
			return;
		}
		weibo.setAccessToken(new AccessToken(token, sp.getString("secret", null)));
		// Indeterminate and not cancelable, so it stays up until something calls
		// dismissProgressFrom.
		progress = ProgressDialog.show(this, null, "正在发送…", true, false);
		WeiboParameters params = new WeiboParameters();
		// The app key goes in as the source parameter next to the status text.
		params.add("source", CONSUMER_KEY);
		params.add("status", contentEdit.getText().toString());
		// Layout visibility decides whether the picture is sent, so a hidden layout posts text
		// only even when picPath is set.
		if (picLayout.getVisibility() == View.VISIBLE) {
			params.add("pic", picPath);
		}
		// This activity is the request listener, so the result comes back through onComplete or
		// onError below.
		new AsyncWeiboRunner(weibo).request(this, Weibo.SERVER + "statuses/update.json", params, "POST", this);
	}

	/**
	 * commit writes synchronously, so the send that follows finds the token in the same
	 * preferences file.
	 */
	private void saveToken(Context context, String token, String secret) {
		context.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE).edit()
				.putString("token", token).putString("secret", secret).commit();
		send();
	}

	// 以下两个回调在请求线程上，提示放到UI线程
	@Override
	public void onComplete(String response) {
		runOnUiThread(new MyShareSuccessRunnable(this));
	}

	@Override
	public void onError(WeiboException e) {
		runOnUiThread(new MyShareErrorRunnable(this, e));
	}
}
