/*
 * Runnable that starts the activity's load thread on whatever thread runs it.
 */
package unnamed;

import com.alrinor.common.BasicActivity;

public class ThreadStarter implements Runnable{

	final BasicActivity activity;

	public ThreadStarter(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BasicActivity.getLoadThread(activity).start();//执行线程
	}
	
}
