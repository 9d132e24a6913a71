/*
 * Plain Gson mapping of the response head; with no @SerializedName, the field names serve directly
 * as JSON keys.
 */
package com.alrinor.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 报文头 MOBILE_HEAD（解密后为JSON）
 */
public class ReturnHead {
	/** "1"为成功 */
	public String returncode;
	public String errormsg;
	/** 服务器分配的终端ID */
	public String cid;

	/**
	 * 解析失败时返回null
	 */
	public static ReturnHead parserReturnHeadFromStr(String headStr, String clientId) {
		// clientId is only logged and plays no part in parsing.
		Logger.d("ReturnHead", "clientId=" + clientId + " head=" + headStr);
		if (headStr == null) {
			return null;
		}
		try {
			// Gson returns null for empty input and ignores unknown keys.
			return new Gson().fromJson(headStr, ReturnHead.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
