/*
 * Redirect policy for HttpRequest's Apache HttpClient requests: a response counts as a redirect
 * only for status 301, 302, 303 or 307 and only when it has a Location header. Every decision is
 * logged with its status code.
 */
package unnamed;

import com.alrinor.common.HttpRequest;
import com.alrinor.common.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * HttpRequest的POST请求遇到重定向（301/302/303/307）时跟随Location
 */
public class HttpRedirectHandler extends DefaultRedirectHandler {
	final HttpRequest request;

	public HttpRedirectHandler(HttpRequest request) {
		this.request = request;
	}

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		int statusCode = response.getStatusLine().getStatusCode();
		boolean redirect = (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY
				|| statusCode == HttpStatus.SC_SEE_OTHER || statusCode == HttpStatus.SC_TEMPORARY_REDIRECT)
				&& response.getFirstHeader("Location") != null;
		Logger.d("redirect", "statusCode=" + statusCode + ";redirect=" + redirect);
		return redirect;
	}
}
