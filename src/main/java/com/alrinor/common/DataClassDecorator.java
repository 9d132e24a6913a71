/*
 * Wraps a body object of type T to read replies shaped as an encrypted JSON envelope with a
 * mobileHead and a mobileBody. The strategy, parser and local hooks are forwarded to the body; the
 * envelope is decrypted and split, the head is kept in returnHead, and the body text is read by
 * Gson into a new T whose values go into mobileBody through its copy method. Array bodies are
 * first wrapped as an object under listTag, so T needs a matching field. Context-taking methods
 * can then broadcast returnHead when it carries clientUpdate.
 */
package com.alrinor.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrinor.security.Des3Encrypt;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewReturnHead 为共有信息，需统一获取保存
 * @param <T> 具体的实体请求类，需要继承于DataClass
 */
public class DataClassDecorator<T extends DataClass> extends DataClass {
	
	public DataClassDecorator(T t) {
		mobileBody = t;
	}
	
	@Expose 
	@SerializedName("mobileHead")
	public NewReturnHead		returnHead;
	
	@Expose
	@SerializedName("mobileBody")
	public T 					mobileBody;
	
	public static final boolean IS_ENCRYPTED = true;
	
	public static final String	List_TagName = "listTag";
	
	/**
	 * Copies the body's strategy into this object so the inherited doNetWork(NetParams) uses the
	 * same instance.
	 */
	@Override
	public void setDefaultNetStrategy() {		
		mobileBody.setDefaultNetStrategy();
		netStrategy = mobileBody.netStrategy;
	}
	
	@Override
	public void setDefaultParser() {
		mobileBody.setDefaultParser();
	}
	
	@Override
	public void setDefaultLocalStrategy() {
		mobileBody.setDefaultLocalStrategy();
		localStrategy = mobileBody.localStrategy;
	}
	
	/**
	 * The broadcast runs after parsing, so it sees the head just parsed, or the one from an
	 * earlier call if this reply failed before its head was read.
	 */
	public boolean getDataClassFromNet(NetParams netParams, Context context) {
		
		boolean ok = getDataClassFromNet(netParams);
		
		sendUpdateBroadcast(context);
		
		return ok;
	}
	
	@Override
	public boolean getDataClassFromNet(NetParams netParams) {
		
		// The delegating hooks set the strategy and parser on mobileBody, so its fields are used
		// here. This object's own netStrategy is the same one.
		setDefaultNetStrategy();
		setDefaultParser();
		mobileBody.initNetStrategyParams(netParams);
		String netReturnStr = mobileBody.netStrategy.getNetReturn();
		
		try {
			// A body the JSON tree parser rejects ends in the catch below, as in getDataClassFromStr.
			String returnStr = parseNetReturn(netReturnStr);
			
			// An empty string means decryption gave nothing or the body was an empty array, so no
			// copy is made; null also falls through to false.
			if ("".equals(returnStr)) {
				
				return false;
				
			} else if ( returnStr != null && !"".equals(returnStr) ) {
				
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				// Only fields marked @Expose in T's class are filled; the new object is discarded
				// once copy has taken its values.
				DataClass t = gson.fromJson(returnStr, mobileBody.getClass());
				boolean copyResult = mobileBody.copy(t);
				Logger.d("result", "copyResult="+copyResult);
				
				return true;
			}
		} catch (JsonSyntaxException jse) {
			jse.printStackTrace();
		}
		
		return false;
		
	}
	
	private void sendUpdateBroadcast(Context context) {
		if (returnHead != null && returnHead.clientUpdate != null) {
			Logger.d("update", "软件升级!");
			Intent broadcast = new Intent("com.alrinor.alarmClock.update");
			Bundle bd = new Bundle();
			bd.putSerializable("returnHead", returnHead);
			broadcast.putExtras(bd);
			context.sendBroadcast(broadcast);	
		}
	}

	public boolean getDataClassFromStr(String xmlStr, Context context) {
		
		boolean ok = getDataClassFromStr(xmlStr);
		
		sendUpdateBroadcast(context);
		
		return ok;
	}
	
	/**
	 * 如果sendBroadCast为true则发广播
	 */
	public boolean getDataClassFromStr(String xmlStr, boolean sendBroadCast, Context context) {
		
		boolean ok = getDataClassFromStr(xmlStr);
		
		if (sendBroadCast) {
			sendUpdateBroadcast(context);
		}
		
		return ok;
	}
	
	@Override
	public boolean getDataClassFromStr(String xmlStr) {
		
		try {			
			String returnStr = parseNetReturn(xmlStr);
			if ( returnStr != null && !"".equals(returnStr) ) {
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				DataClass t = gson.fromJson(returnStr, mobileBody.getClass());
				mobileBody.copy(t);
				return true;
			}			
		} catch (JsonSyntaxException jse) {
			jse.printStackTrace();
		}
		return false;
	}
		
	/**
	 * Stream input is not handled by the envelope format and always gives false.
	 */
	@Override
	public boolean getDataClassFromIs(InputStream is) {
		return false;
	}
	
	/**
	 * 解析 DES3 加密内容
	 */
	private String parseNetReturn(String str) {
		// Returns null for empty input or decrypted text that isn't a JSON object, an empty string
		// when decryption yields nothing or the body is an empty array, otherwise the body text.
		if ( str == null || "".equals(str) ) {
			return null;
		}
		
		String netReturnStr = str;
		Logger.d("test", "netReturnStr =" + netReturnStr);
		String secretstr = new Des3Encrypt().decryptStr(netReturnStr);
		if ( secretstr == null || "".equals(secretstr) ) {
			return "";
		}
		
		JSONObject item;
		try {
			item = new JSONObject(secretstr);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// A missing mobileHead or mobileBody key throws JSONException, and the whole decrypted
			// text is then returned as the body.
			String mobileHead = item.getString("mobileHead");
			Logger.d("http", "服务器端响应的头信息 mobileHead="+mobileHead);
			//解析 Header
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();						
			returnHead = gson.fromJson(mobileHead, NewReturnHead.class);	
			
			netReturnStr = item.getString("mobileBody");
			// The body is logged in 3000-character chunks; for a length of 7000 the loop runs
			// three times, covering 0-3000, 3000-6000 and 6000-7000.
			int lenPerSegment = 3000;
			int length = netReturnStr.length();
			for (int i = 0; i < length/lenPerSegment+1; i++) {
				int endIndex = (i+1)*lenPerSegment>length?length:(i+1)*lenPerSegment;
				Logger.d("http", "服务器端响应的 mobileBody"+i+"段 ("+i*lenPerSegment+"-"+(i+1)*lenPerSegment+")="+netReturnStr.substring(i*lenPerSegment, endIndex));
			}
			
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(netReturnStr);
			if (element.isJsonArray() && !element.isJsonNull()) {
				int size = element.getAsJsonArray().size();
				if (size == 0) {
					netReturnStr = "";
				} else {
					// A non-empty array such as [1,2] becomes {"listTag":[1,2]} so Gson can read
					// it into an object.
					JsonObject obj = new JsonObject();
					obj.add(List_TagName, element);
					netReturnStr = obj.toString();										
				}	
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
			netReturnStr = secretstr;
		}
		
		return netReturnStr;		
	}
	
	/**
	 * 提交内容，只获取返回信息，不解析返回内容
	 */
	public boolean commit(NetParams netParams) {
		// Same request path as getDataClassFromNet, but only the head is checked and mobileBody is
		// not filled.
		setDefaultNetStrategy();
		setDefaultParser();
		mobileBody.initNetStrategyParams(netParams);
		String netReturnStr = mobileBody.netStrategy.getNetReturn();				
		return isSuccessResponse(netReturnStr);		
	}
	
	/**
	 * 提交内容，只获取返回信息，不解析返回内容，提交后根据是否成功返回发广播
	 */
	public boolean commit(Context context, NetParams netParams) {
		boolean ok = commit(netParams);
		if (ok) {
			sendUpdateBroadcast(context);
		}
		return ok;
	}
	
	/**
	 * 判断是否成功返回，不解析返回内容。
	 */
	private boolean isSuccessResponse(String str) {
		// False on null or empty input, failed decryption, unparsable JSON or a missing head;
		// otherwise the head's own code decides.
		if ( str == null || "".equals(str) ) {
			return false;
		}		
		String netReturnStr = str;
		if (IS_ENCRYPTED) {
			netReturnStr = new Des3Encrypt().decryptStr(netReturnStr);
		}
		if ( netReturnStr == null || "".equals(netReturnStr) ) {
			return false;
		}
		
		JSONObject item;
		try {
			item = new JSONObject(netReturnStr);
				
			String mobileHead = item.getString("mobileHead");
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();						
			returnHead = gson.fromJson(mobileHead, NewReturnHead.class);										
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return returnHead.isSuccessByCode();
	}
	

	@Override
	public boolean copy(DataClass object) {
		return false;
	}
}
