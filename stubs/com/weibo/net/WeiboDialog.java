// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): the authorise dialog. Its WebView
// shows the stand-in's sign-in page; granting leads to the redirect URL with a newly issued token, which
// unnamed.WeiboWebViewClient hands back through the static members below.
package com.weibo.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.UUID;

import unnamed.WeiboCancelListener;
import unnamed.WeiboWebViewClient;

public class WeiboDialog extends Dialog {

	private final String url;
	private final WeiboDialogListener listener;
	private ProgressDialog spinner;
	private FrameLayout content;
	private RelativeLayout webViewContainer;
	private WebView webView;

	public WeiboDialog(Context context, String url, WeiboDialogListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.listener = listener;
	}

	public static WeiboDialogListener a(WeiboDialog dialog) {
		return dialog.listener;
	}

	public static void a(WeiboDialog dialog, WebView view, String url) {
		dialog.handleRedirectUrl(url);
	}

	public static Weibo b(WeiboDialog dialog) {
		return Weibo.getInstance();
	}

	public static ProgressDialog c(WeiboDialog dialog) {
		return dialog.spinner;
	}

	public static View d(WeiboDialog dialog) {
		return dialog.content;
	}

	public static View e(WeiboDialog dialog) {
		return dialog.webViewContainer;
	}

	public static View f(WeiboDialog dialog) {
		return dialog.webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spinner = new ProgressDialog(getContext());
		spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinner.setMessage("Loading...");

		WeiboCancelListener cancelListener = new WeiboCancelListener();
		webView = new WebView(getContext());
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WeiboWebViewClient(this, cancelListener));
		Button close = new Button(getContext());
		close.setText("×");
		close.setOnClickListener(cancelListener);

		webViewContainer = new RelativeLayout(getContext());
		webViewContainer.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		webViewContainer.addView(close, closeParams);
		content = new FrameLayout(getContext());
		content.addView(webViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(content);

		// The SDK dialog loads url itself. Here url is only the base URL of a page built locally,
		// so the authorise address is never fetched.
		webView.loadDataWithBaseURL(url, signInPage(), "text/html", "utf-8", null);
	}

	// 授权页：同意后跳到回调地址，带上新发的token
	private String signInPage() {
		String token = UUID.randomUUID().toString().replace("-", "");
		String grant = Weibo.getInstance().getRedirectUrl() + "#access_token=" + token + "&expires_in=86400";
		return "<html><body><p>授权此应用使用你的微博帐号发表微博</p><a href=\"" + grant + "\">授权</a></body></html>";
	}

	// 解析回调地址中的参数
	private void handleRedirectUrl(String redirect) {
		Uri uri = Uri.parse(redirect);
		String query = uri.getEncodedFragment() != null ? uri.getEncodedFragment() : uri.getEncodedQuery();
		Bundle values = new Bundle();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					values.putString(Uri.decode(pair.substring(0, i)), Uri.decode(pair.substring(i + 1)));
				}
			}
		}
		if (values.getString("access_token") != null) {
			listener.onComplete(values);
		} else {
			listener.onWeiboException(new WeiboException(values.getString("error", redirect)));
		}
	}
}
