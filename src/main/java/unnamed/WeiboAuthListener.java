/*
 * Callback for the Weibo authorisation dialog. On success it builds an access token from the
 * returned token string and the activity's app secret, installs it on the shared Weibo instance
 * and saves it through the activity. Cancel, error and exception each end in a long toast.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.MyShareActivity;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

public class WeiboAuthListener implements WeiboDialogListener
{
	final MyShareActivity activity;

	public WeiboAuthListener(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void onCancel()
	{
		Toast.makeText(this.activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
	}

	public void onComplete(Bundle paramBundle)
	{
		// Bundle.getString returns null for a missing key, so either value may be null here.
		String str1 = paramBundle.getString("access_token");
		String str2 = paramBundle.getString("expires_in");
		Log.d("weibo", "access_token received  expires_in: " + str2);
		AccessToken localAccessToken = new AccessToken(str1, MyShareActivity.getAppSecret(this.activity));
		localAccessToken.setExpiresIn(str2);
		Weibo.getInstance().setAccessToken(localAccessToken);
		// This runs after setAccessToken, so the secret read back comes from the token just
		// installed.
		MyShareActivity.saveTokenFrom(this.activity, this.activity, str1, Weibo.getInstance().getAccessToken().getSecret());
	}

	public void onError(DialogError error)
	{
		Toast.makeText(this.activity.getApplicationContext(), "Auth error : " + error.getMessage(), Toast.LENGTH_LONG).show();
	}

	public void onWeiboException(WeiboException e)
	{
		Toast.makeText(this.activity.getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
