/*
 * Turns raw Apache HttpClient responses into results the app can use, and supplies shared
 * connection settings and service URLs to subclasses, which provide the request URL and
 * parameters. getNetResponseFromHttpResponse checks the status code, then reads the MOBILE_HEAD
 * header through fetchReturnHead and parseReturnHead. parseReturnHead decrypts the header, parses
 * it into a ReturnHead and copies its cid into the shared RequestHead singleton. Only after the
 * header step does it read the body, kept as data on success or only logged on failure. The two
 * other readers skip the header and return the body as a stream or as a string.
 */
package com.alrinor.common.config;

import android.util.Log;

import com.google.gson.JsonElement;
import com.alrinor.common.NetResponse;
import com.alrinor.common.RequestHead;
import com.alrinor.common.ReturnHead;
import com.alrinor.security.Des3Encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class AlrinorNetManager {
	/**
	 * Every service URL below is built from this base, so changing it moves all three endpoints
	 * together.
	 */
	public static final String BASE_URL = "http://alarm-service.example";
	public static final String baidu_geocoder = "http://api.map.baidu.com/geocoder";
	public static final String update_distinctPic  = BASE_URL + "/clockapp/mobile/clock/clockCenterAction!updateSpotPage.do";
	public static final String update_advertise  = BASE_URL + "/clockapp/mobile/clock/clockCenterAction!updateAdvertPage.do";
	public static final String weather_query  = BASE_URL + "/clockapp/mobile/clock/clockCenterAction!queryWeather.do";

	//可以用于子类用于打标签
	protected final String NET_KEY="a";	
	
	private String clientId; //设备终端ID
	/**
	 * Takes the simple name of the runtime subclass, so log lines show which concrete manager
	 * produced them.
	 */
	private final String logTag = getClass().getSimpleName();
	/**
	 * Private with no setter, so parseReturnHead decrypts every header it is given.
	 */
	private Boolean decryptHead = true;

	public abstract String getXMLOverWord();
	
	public abstract List<NameValuePair> getRequestParams(String... args);
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public JsonElement getRequestParamsForJson(String[][] args){
		return null;
	}
	
	public abstract String getRequestUrl();
	
	public static HttpParams getHttpConnectionParams() {
		HttpParams httpParameters = new BasicHttpParams();
		// HttpConnectionParams takes milliseconds, so both the connect and read timeouts are 200
		// seconds; the params object is new on each call.
		int timeoutConnection = 200000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 200000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		int socketBufferSize = 8192;
		HttpConnectionParams.setSocketBufferSize(httpParameters,
				socketBufferSize);
		// 系统代理设置（HttpURLConnection 自动使用）
		String proxyHost = System.getProperty("http.proxyHost");
		// With the http.proxyHost system property set, requests go through that host on
		// http.proxyPort, or port 80 when that property is absent; a non-numeric port makes
		// Integer.parseInt throw here.
		if (proxyHost != null) {
			httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
		}
		return httpParameters;
	}
	
	/**
	 * 把网络请求返回的HttpResponse转换成NetResponse
	 * @param httpResponse  网络请求返回的HTTPResponse对象
	 * @return 包含结果、报文头和数据(或失败原因)的NetResponse
	 */
	public NetResponse getNetResponseFromHttpResponse(HttpResponse httpResponse) {
		NetResponse netResponse = new NetResponse();
		try {
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(logTag, "getNetResponseFromHttpResponse()   statuscode="
					+ statusCode);
			// Status 1000 is accepted and handled exactly like 200; any other code fails with the
			// reason err:urlerr.
			if (statusCode == HttpStatus.SC_OK  || statusCode == 1000) {
					
				// The header is checked before the body because EntityUtils.toString consumes the
				// entity, so the body can be read only once, in whichever branch runs below.
				ReturnHead  returnHead = fetchReturnHead(httpResponse);
				// A null head means the MOBILE_HEAD header was missing or could not be decrypted
				// or parsed, since fetchReturnHead turns those exceptions into null.
				if(returnHead == null){
					netResponse.setResult(false);
					netResponse.setReason("returnhead is err!"+clientId);
				}else{
					netResponse.setReturnHead(returnHead);
					if("1".equals(returnHead.returncode)){//网络请求成功 -- 并拿到正确的服务器端数据
						netResponse.setResult(true);
						netResponse.setData(EntityUtils.toString(httpResponse.getEntity()));
					}else{
						netResponse.setResult(false);
						// For any other returncode the body is still read, but only to log it; the
						// failure reason comes from the head's errormsg.
						String xmlString = EntityUtils.toString(httpResponse.getEntity());
						Log.d("HttpRequest", "xml String = " + xmlString);
						netResponse.setReason(returnHead.errormsg);
					}
				}
			} else {
				netResponse.setResult(false);
				Log.d("urlerr", String.valueOf(statusCode));
				netResponse.setReason("err:urlerr");
			}
		} catch (Exception e) {
			// Any exception from reading or parsing becomes result false with the exception text
			// as the reason, so no Exception reaches the caller.
			netResponse.setResult(false);
			netResponse.setReason(e.toString());
			e.printStackTrace();
		}
		return netResponse;
	}

	/**
	 * Returns the live entity stream, which the caller must read and close. It is null for any
	 * status other than 200, 1000 or 404, or when getContent throws; a 404 response still yields
	 * its body stream.
	 */
	public InputStream getInputStreamFromHttpResponse(HttpResponse httpResponse) {
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		Log.d(logTag, "HttpResponse.StatusCode = " + String.valueOf(statusCode));
		InputStream iS = null;
		if (statusCode == HttpStatus.SC_OK  || statusCode == 1000
				|| statusCode == HttpStatus.SC_NOT_FOUND) {
				try {
					iS = httpResponse.getEntity().getContent();
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("getNetInputStream", "iS get err!");
				}
		} else {
			Log.d("getInputStreamFromHttpResponse", String.valueOf(statusCode));
		}
		return iS;
	}

	/**
	 * Returns the body as text for status 200 or 1000; otherwise returns one of the markers
	 * err:urlerr, err:ParseException or err:IOException, which callers must check for.
	 */
	public String getStringFromHttpResponse(HttpResponse httpResponse) {
		String xmlString;
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		Log.d(logTag, "HTTP STATE =" + String.valueOf(statusCode));
		if (statusCode == HttpStatus.SC_OK || statusCode == 1000) {
			try {
				xmlString = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				xmlString = "err:ParseException";
			} catch (IOException e) {
				e.printStackTrace();
				xmlString = "err:IOException";
			}
		} else {
			xmlString = "err:urlerr";
			Log.e(logTag, String.valueOf(statusCode));
		}
		return xmlString;
	}

	//=====================私有方法体=========================
	private ReturnHead fetchReturnHead(HttpResponse httpResponse) {
		ReturnHead returnHead = null;
		try {
			// Every MOBILE_HEAD value is logged, but only the first is parsed.
			Header header[] = httpResponse.getHeaders("MOBILE_HEAD");
			Log.d(logTag, "getReturnHead length = " + header.length);
			for (int i = 0; i < header.length; i++) {
				Log.d(logTag, "getReturnHead i str = " + header[i].getValue());
			}
			String headStr= httpResponse.getHeaders("MOBILE_HEAD")[0].getValue();//没有该报文头时会抛异常, 由下面捕获
			returnHead = parseReturnHead(headStr); 
		} catch (Exception e) {
			Log.e(logTag, "getReturnHead " + e.toString());
			e.printStackTrace();
		}
		return returnHead;
	}
	/**
	 * 解析头报文类
	 * @param headStr
	 * @return
	 */
	private ReturnHead parseReturnHead(String headStr) {
		ReturnHead returnHead;
		Log.d("handlerHead", "===" + headStr + "===");
		//如果设置了加密 -- 就需要对报文头进行解密.
		if(decryptHead){
			// All spaces are removed before the string is decrypted.
			headStr = new Des3Encrypt().decryptStr(headStr.replaceAll(" ", ""));
		}
		Log.d("return head", "解密后的头=" + headStr);
		returnHead = ReturnHead.parserReturnHeadFromStr(headStr, clientId);
		// The parsed head goes through syncClientCid before it is returned, so reading any
		// response header can update the shared client cid.
		syncClientCid(returnHead);
		return returnHead;
	}
	
	//同步ClientID
	private void syncClientCid(ReturnHead returnHead){
		// Copies the cid from this response into the RequestHead singleton only when it differs,
		// so later requests built from that singleton carry it.
		if(null != returnHead && !returnHead.cid.equals(RequestHead.getRequestHead().client.cid)){
			
			RequestHead.getRequestHead().client.cid = returnHead.cid;
			
		}
	}
}
