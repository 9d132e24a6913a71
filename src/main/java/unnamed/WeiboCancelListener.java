/*
 * Cancel button handler: it calls onCancel on what WeiboDialog.a returns for dialog, then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.weibo.net.WeiboDialog;

//cancel listener
public class WeiboCancelListener implements View.OnClickListener {
	/**
	 * Set by WeiboWebViewClient's constructor.
	 */
	WeiboDialog dialog ;
	
	@Override
	public void onClick(View view) {
		WeiboDialog.a(dialog).onCancel();
		dialog.dismiss();
	}

}
