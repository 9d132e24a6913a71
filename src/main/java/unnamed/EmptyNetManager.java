/*
 * Network manager whose three overrides, the XML word, the request URL and the request parameters,
 * all return null.
 */
package unnamed;

import com.alrinor.common.config.AlrinorNetManager;

import java.util.List;

import org.apache.http.NameValuePair;

public final class EmptyNetManager extends AlrinorNetManager {

	@Override
	public String getXMLOverWord() {
		return null;
	}

	@Override
	public String getRequestUrl() {
		return null;
	}

	@Override
	public List<NameValuePair> getRequestParams(String... clientVersion) {
		return null;
	}

}
