/*
 * Runs one Weibo API request on its own thread, using the runner's Weibo instance and the access
 * token current when the thread runs, and hands the response string or the WeiboException to the
 * listener.
 */
package unnamed;

import android.content.Context;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

public class WeiboRequestThread extends Thread
{
	final Context context;
	final AsyncWeiboRunner runner;
	final AsyncWeiboRunner.RequestListener listener;
	final WeiboParameters params;
	final String httpMethod;
	final String url;

	public WeiboRequestThread(AsyncWeiboRunner runner, Context context, String url, WeiboParameters params, String httpMethod, AsyncWeiboRunner.RequestListener listener)
	{
		this.runner = runner;
		this.context = context;
		this.url = url;
		this.params = params;
		this.httpMethod = httpMethod;
		this.listener = listener;
	}

	public void run()
	{
		try
		{
			String response = AsyncWeiboRunner.getWeibo(this.runner).request(this.context, this.url, this.params, this.httpMethod, AsyncWeiboRunner.getWeibo(this.runner).getAccessToken());
			// Both listener callbacks run on this background thread, so any UI work in them has to
			// be posted to the main thread.
			this.listener.onComplete(response);
		}
		catch (WeiboException e)
		{
			// Only WeiboException is caught; runtime exceptions end the thread without reaching
			// the listener.
			this.listener.onError(e);
		}
	}
}
