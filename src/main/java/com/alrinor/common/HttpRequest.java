/*
 * Network strategy that sends each request as a POST of a JSON envelope built from a request head
 * and the stored params, and hands the reply to the manager for conversion into a string, response
 * object or stream. Each call builds a new client, so no connection state is shared between calls.
 * String replies also add an estimate of request and reply size to the global Flow total. Static
 * helpers upload files, one by HTTP PUT and others by a multipart POST written by hand over a
 * socket.
 */
package com.alrinor.common;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alrinor.common.DataClass.NetParams;
import com.alrinor.common.config.AlrinorNetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import unnamed.HttpRedirectHandler;
import unnamed.EmptyNetManager;

public class HttpRequest extends NetStrategy {
	
	private AlrinorNetManager manager; 
	private final String tag = getClass().getSimpleName();
	
	public HttpRequest(AlrinorNetManager manager) {
		this(manager, null);
	}
	
	public HttpRequest(AlrinorNetManager manager, NetParams params) {
		this.manager = manager;
		initParams(params);
	}
		
	/**
	 * Identical in steps and failure results to getNetReturn.
	 */
	public String getHttpResponse(){
		String result;
		try {
			HttpPost httpRequest = buildPostRequest();
			result = executePost(httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
			result = "err:post" + e.toString();
		}
		return result;
	}

	private HttpPost buildPostRequest() {
		HttpPost postRequest = new HttpPost(manager.getRequestUrl());
		RequestNetData requestNetData = new RequestNetData();
		requestNetData.mobileHead = RequestHead.getRequestHead();
		// If both params forms are set, the JSON form assigned second replaces the name-value
		// form.
		if (strings != null) {
			requestNetData.mobileBodyForJson = toJsonObject(manager.getRequestParams(strings));
		}
		if (stringsForJson != null) {
			requestNetData.mobileBodyForJson = manager.getRequestParamsForJson(stringsForJson);
		}

		try {
			// The envelope is sent as a UTF-8 string entity; an unsupported charset leaves the
			// request without a body.
			postRequest.setEntity(new StringEntity(requestNetData.toJson(), "UTF-8"));
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		return postRequest;
	}

	private String executePost(HttpPost postRequest) {		
		String httpResponse = null;		
		try {
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(getHttpParams());
			// Only this path installs the redirect handler; getNetResponse and getNetInputStream
			// use the client's default handling.
			defaultHttpClient.setRedirectHandler(new HttpRedirectHandler(this));
			HttpResponse response = defaultHttpClient.execute(postRequest);		
			Log.d("statusCode", "statusCode=" + response.getStatusLine().getStatusCode());
			httpResponse = manager.getStringFromHttpResponse(response);
			
			// Sizes are estimated as two bytes per character, so a 500-character body adds 1000 to
			// Flow. A null body makes length throw, which the catch turns into a null result.
			int size = postRequest.toString().length()*2;
			Flow.addNewFlow(size);
			Logger.d("Flow C", "new sizes of Request:" + size + "b  [total size]:" + Flow.getFlowSize() + "b");
			size = httpResponse.length()*2;
			Flow.addNewFlow(size);
			Logger.d("Flow C", "new sizes of Request:" + size + "b  [total size]:" + Flow.getFlowSize() + "b");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResponse;
	}
	 
	/**
	 * Callers get null when sending fails and err:post text when building the request throws, so a
	 * non-null result does not by itself mean a reply arrived.
	 */
	@Override
	public String getNetReturn() {
		String httpResponse = null;		
		try {
			HttpPost postRequest = buildPostRequest();
			httpResponse = executePost(postRequest);
		} catch (Exception e) {
			httpResponse = "err:post" + e.toString();
			e.printStackTrace();
		}	
		return httpResponse;
	}
	
	/**
	 * Sends the file as the raw body of a PUT; only a 200 status is converted by the manager, and
	 * any other outcome gives a failed response with a reason. The client's connection manager is
	 * shut down after either branch.
	 */
	public static NetResponse postFile(String path, File file){
		Log.d("postFile", String.valueOf(path));
		AlrinorNetManager manager = new EmptyNetManager();
		NetResponse response = new NetResponse();
		if (path != null && file != null) {
			HttpClient client = new DefaultHttpClient();
			HttpPut put = new HttpPut(path);
			HttpResponse httpResponse = null;
			try {
				put.setEntity(new FileEntity(file, "application/octet-stream"));
				httpResponse = client.execute(put);
			} catch (Exception e) {
				Log.d("postFile", e.toString());
				e.printStackTrace();
			}
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = manager.getNetResponseFromHttpResponse(httpResponse);
			} else {
				response.setResult(false);
				response.setReason("警告：服务器端返回错误！");
			}
			client.getConnectionManager().shutdown();
		} else {
			response.setResult(false);
			response.setReason("警告：网络地址不对，或者文件未正常生成！");
		}
		return response;
	}
	
	/**
	 * Writes a multipart/form-data POST over a raw socket: headers, the plain fields, then each
	 * file part, then the closing boundary. Content-Length must be known before the body is
	 * written, so the parts are measured first in the same layout the second loop writes. The
	 * files array must not be null.
	 */
	public static boolean post(String actionUrl, Map<String, String> params,FormFile[] files) throws IOException {
		String BOUNDARY = "---------------------------7da2137580612"; // 数据分隔线
		String MPFNEWLINE = "\r\n";
		String MPPREFIX = "--";
		String MPEND = MPFNEWLINE;

		String multipartFormdataType = "multipart/form-data; boundary=" + BOUNDARY;

		//请求普通信息  
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(MPPREFIX);
				sb.append(BOUNDARY);
				sb.append(MPFNEWLINE);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + MPFNEWLINE + MPFNEWLINE);
				sb.append(entry.getValue());
				sb.append(MPFNEWLINE);
			}
		}

		int length = 0; // 请求正文的长度

		// Each measured header ends with an extra CRLF, which stands for the CRLF written after
		// each payload in the write loop, keeping the total equal to what is sent.
		for (FormFile uploadFile : files) {
			// 当发送多个文件时，文件信息之间应换行
			StringBuilder fileExplain = new StringBuilder();
			fileExplain.append(MPPREFIX).append(BOUNDARY).append(MPFNEWLINE);
			fileExplain.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName() + "\";filename=\"" + uploadFile.getFilname() + "\"" + MPFNEWLINE);
			fileExplain.append("Content-Type: " + uploadFile.getContentType()+ MPFNEWLINE + MPFNEWLINE);
			fileExplain.append(MPFNEWLINE);
			length += fileExplain.toString().length();
			// A stream part is measured by its file length, a byte part by its array length.
			if (uploadFile.getInStream() != null) {
				length += uploadFile.getFile().length();
			} else {
				length += uploadFile.getData().length;
			}
		}

		length += sb.toString().getBytes().length;
		String endline = MPPREFIX + BOUNDARY + MPPREFIX + MPEND;
		length += endline.getBytes().length;				

		URL url = new URL(actionUrl);
		// With no explicit port in the URL, 80 is used, and the Host header carries the same port.
		int port = url.getPort() == -1 ? 80 : url.getPort();
		Socket socket = new Socket(InetAddress.getByName(url.getHost()), port);
		try {
		OutputStream outStream = socket.getOutputStream();

		outStream.write(("POST " + url.getPath() + " HTTP/1.1"	+ MPFNEWLINE).getBytes());
		outStream.write(("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml"
		+ ", application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application"
		+ ", application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*" + MPFNEWLINE).getBytes());
		outStream.write(("Accept-Language: zh-CN" + MPFNEWLINE).getBytes());
		outStream.write(("Content-Type: " + multipartFormdataType+ MPFNEWLINE).getBytes());
		outStream.write(("Content-Length: " + length + MPFNEWLINE).getBytes());
		outStream.write(("Connection: Keep-Alive" + MPFNEWLINE).getBytes());
		outStream.write(("Host: " + url.getHost() + ":" + port + MPFNEWLINE).getBytes());
		outStream.write(MPFNEWLINE.getBytes());
		outStream.write(sb.toString().getBytes());
		for (FormFile uploadFile : files) {
			StringBuilder fileExplain = new StringBuilder();
			fileExplain.append(MPPREFIX).append(BOUNDARY).append(MPFNEWLINE);
			fileExplain.append("Content-Disposition: form-data;name=\""	+ uploadFile.getParameterName() + "\";filename=\""	+ uploadFile.getFilname() + "\"" + MPFNEWLINE);
			fileExplain.append("Content-Type: "	+ uploadFile.getContentType()+ MPFNEWLINE+ MPFNEWLINE);
			outStream.write(fileExplain.toString().getBytes());
			if (uploadFile.getInStream() != null) {
				byte[] buffer = new byte[1024];
				int len = 0;
				// The stream is read in 1024-byte blocks until end of stream and then closed, so a
				// file-backed FormFile can be sent only once.
				while ((len = uploadFile.getInStream().read(buffer, 0, 1024)) != -1) {
					outStream.write(buffer, 0, len);
				}
				uploadFile.getInStream().close();
			} else {
				outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);
			}
			outStream.write(MPFNEWLINE.getBytes());
		}
		// 数据结束标志
		outStream.write(endline.getBytes());

		BufferedReader reader = new BufferedReader(new InputStreamReader( socket.getInputStream()));	
		// Only the status line is read, and any line containing "200" counts as success. No
		// status line at all is a failure.
		String statusLine = reader.readLine();
		String HTTPFLAG = "200";
		if (statusLine == null || statusLine.indexOf(HTTPFLAG) == -1) {
			return false;			
		} else {
			outStream.flush();
			outStream.close();
			reader.close();
			socket.close();
			return true;
		}
		} finally {
			// The socket is closed on every path, including a failed status and exceptions during
			// writing.
			socket.close();
		}
	}

	public static boolean postFile(String actionUrl, Map<String, String> params,FormFile formFile) throws IOException {		
		return post(actionUrl, params, new FormFile[] { formFile});
	}
	
	public static boolean postFile(String actionUrl, Map<String, String> params,File uploadFile) throws IOException {		
		// Wraps the file with the file name accept, an empty field name and the default
		// octet-stream content type.
		return post(actionUrl, params, new FormFile[] { new FormFile("accept", uploadFile,"",null)});
	}

	@Override
	public NetResponse getNetResponse() {
		// On any exception the response is marked failed with a network-error reason instead of
		// throwing.
		NetResponse response = new NetResponse();
		try {
			HttpPost postRequest = buildPostRequest();
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(getHttpParams());
			HttpResponse httpResponse = defaultHttpClient.execute(postRequest);
			response = manager.getNetResponseFromHttpResponse(httpResponse);
		} catch (Exception e) {
			e.printStackTrace();
			response.setResult(false);
			Log.d("httprequest 2", e.toString());
			response.setReason("网络连接失败！检查网络设置或重试！");
		}
		return response;
	}
	
	@Override
	public InputStream getNetInputStream() {
		// Returns null, with a log line, when the request or conversion fails.
		InputStream iS = null;
		try {
			HttpPost postRequest = buildPostRequest();
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(getHttpParams());
			HttpResponse httpResponse = defaultHttpClient.execute(postRequest);
			iS = manager.getInputStreamFromHttpResponse(httpResponse);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("getNetInputStream", e.toString());
		}
		if (iS == null) {
			Logger.d("getNetInputStream", "iS is null...");
		}
		return iS;
	}
	
	private HttpParams getHttpParams() {
		return AlrinorNetManager.getHttpConnectionParams();
	}
	
	/**
	 * Each name-value pair becomes a string property; on a repeated name, the later value replaces
	 * the earlier one.
	 */
	private JsonElement toJsonObject(List<NameValuePair> params) {
		JsonObject jsonObject = new JsonObject();
		for (NameValuePair nameValuePair : params) {
			jsonObject.addProperty(nameValuePair.getName(), nameValuePair.getValue());
		}
		return jsonObject;
	}
}
