// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): callbacks of the authorise dialog.
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(DialogError e);

	void onCancel();
}
