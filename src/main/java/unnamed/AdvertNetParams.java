/*
 * Wraps one string as the network parameters of a ThreadPoolTask request.
 */
package unnamed;

import com.alrinor.common.DataClass;
import com.alrinor.view.AdvertiesImageView;

public class AdvertNetParams extends DataClass.NetParams
{
	final String params;
	final AdvertiesImageView.ThreadPoolTask task;

	public AdvertNetParams(AdvertiesImageView.ThreadPoolTask task, String params)
	{
		this.task = task;
		this.params = params;
	}

	@Override
	public String[] getNetParams()
	{
		// The array always has exactly one element; a null params string becomes a null element.
		String[] netParams = new String[1];
		netParams[0] = this.params;
		return netParams;
	}
}
