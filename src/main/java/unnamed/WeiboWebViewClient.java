/*
 * WebView client for a WeiboDialog's authorization page. A URL that begins with the redirect URL
 * is passed, with the view, to WeiboDialog.a, and the dialog is closed. Any other navigation opens
 * externally through ACTION_VIEW. Page start and finish show and dismiss the object from
 * WeiboDialog.c. A load error is reported as a DialogError before the dialog closes.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrinor.alarmclock.R;
import com.weibo.net.DialogError;
import com.weibo.net.WeiboDialog;

/**
 * 处理各种URL事件监听
 */
public class WeiboWebViewClient extends WebViewClient {

	final WeiboDialog dialog ;
	
	private WeiboWebViewClient(WeiboDialog dialog){
		this.dialog = dialog ;
	}
	
	/**
	 * The cancel listener is pointed at the same dialog here, so it has to be built and passed in
	 * before it is clicked.
	 */
	public WeiboWebViewClient(WeiboDialog weiboDialog,WeiboCancelListener cancelListener){
		this(weiboDialog);
		cancelListener.dialog = weiboDialog;
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("Weibo-WebView", "Redirect URL: " + url);
		if(url.startsWith(WeiboDialog.b(dialog).getRedirectUrl())) {
			//代表授权成功
			WeiboDialog.a(dialog, view, url);
			dialog.dismiss() ;
		} else {  
			dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));		
		}				
		// Returning true stops the WebView from loading any URL itself.
		return true;
	}

	public void onReceivedError(WebView view,int errorCode,String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		WeiboDialog.a(dialog).onError(new DialogError(description, errorCode, failingUrl));
		dialog.dismiss();
	}

	//开始时的加载的进度条显示
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("Weibo-WebView", "onPageStarted URL: " + url);
		// The redirect is checked here as well, so a redirect that reaches page loading is still
		// caught. Stopping the load keeps that page from being shown.
		if(url.startsWith(WeiboDialog.b(dialog).getRedirectUrl())) {
			//如果是授权成功就不显示
			WeiboDialog.a(dialog, view, url);
			view.stopLoading();
			dialog.dismiss();
			return;
		}
		super.onPageStarted(view, url, favicon);
		WeiboDialog.c(dialog).show();
	}

	//结束时的加载进度条消失
	public void onPageFinished(WebView view, String url) {
		Log.d("Weibo-WebView", "onPageFinished URL: " + url);
		super.onPageFinished(view, url);
		WeiboDialog.c(dialog).dismiss();
		// After each finished load, the backgrounds and visibility of the views from WeiboDialog's
		// d, e and f accessors are set.
		WeiboDialog.d(dialog).setBackgroundColor(Color.TRANSPARENT);
		WeiboDialog.e(dialog).setBackgroundResource(R.drawable.weibosdk_popframe);
		WeiboDialog.f(dialog).setVisibility(View.VISIBLE);
	}
	
}
