package unnamed;

import com.alrinor.common.DataClass;
import com.alrinor.view.AdvertiesImageView;

public class AdvertNetParams extends DataClass.NetParams
{
	final String params;
	final AdvertiesImageView.ThreadPoolTask task;

	public AdvertNetParams(AdvertiesImageView.ThreadPoolTask paramThreadPoolTask, String paramString)
	{
		this.task = paramThreadPoolTask;
		this.params = paramString;
	}

	/**
	 * Returns a one-element array that holds the string passed at construction.
	 */
	@Override
	public String[] getNetParams()
	{
		String[] arrayOfString = new String[1];
		arrayOfString[0] = this.params;
		return arrayOfString;
	}
}
