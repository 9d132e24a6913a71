package unnamed;

import android.content.Context;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

/**
 * Runs one request off the calling thread. The listener is called on this worker thread, not the
 * UI thread.
 */
public class WeiboRequestThread extends Thread
{
	final Context context;
	final AsyncWeiboRunner runner;
	final AsyncWeiboRunner.RequestListener listener;
	final WeiboParameters params;
	final String httpMethod;
	final String url;

	public WeiboRequestThread(AsyncWeiboRunner paramAsyncWeiboRunner, Context paramContext, String paramString1, WeiboParameters paramWeiboParameters, String paramString2, AsyncWeiboRunner.RequestListener paramRequestListener)
	{
		this.runner = paramAsyncWeiboRunner;
		this.context = paramContext;
		this.url = paramString1;
		this.params = paramWeiboParameters;
		this.httpMethod = paramString2;
		this.listener = paramRequestListener;
	}

	public void run()
	{
		try
		{
			// The access token is read when the thread runs, so a token set after construction is
			// the one used.
			String str = AsyncWeiboRunner.getWeibo(this.runner).request(this.context, this.url, this.params, this.httpMethod, AsyncWeiboRunner.getWeibo(this.runner).getAccessToken());
			this.listener.onComplete(str);
			return;
		}
		catch (WeiboException localWeiboException)
		{
			this.listener.onError(localWeiboException);
		}
	}
}
