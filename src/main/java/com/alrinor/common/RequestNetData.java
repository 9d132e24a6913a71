/*
 * Request envelope serialized with Gson and limited to @Expose fields; the body must already be a
 * JsonElement tree.
 */
package com.alrinor.common;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 请求报文：{"mobileHead": RequestHead, "mobileBody": 请求参数}
 */
public class RequestNetData {

	@Expose
	@SerializedName("mobileHead")
	public RequestHead mobileHead;

	@Expose
	@SerializedName("mobileBody")
	public JsonElement mobileBodyForJson;

	/**
	 * Builds a new Gson on each call; null fields are left out of the JSON, which is Gson's
	 * default behaviour.
	 */
	public String toJson() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
	}
}
