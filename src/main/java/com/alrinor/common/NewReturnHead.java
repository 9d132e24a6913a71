/*
 * Gson mapping of the common response head. The code and advert flag are strings compared against
 * fixed literals, and clientUpdate carries upgrade details when the server sends them.
 */
package com.alrinor.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务器返回的公共头信息 (mobileHead)
 */
public class NewReturnHead implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 返回码，"1"为成功 */
	@Expose
	@SerializedName("code")
	public String code;

	/** 是否显示广告，"Y"为显示 */
	@Expose
	@SerializedName("isShowAdvert")
	public String isShowAdvert;

	/** 有新版本时才有 */
	@Expose
	@SerializedName("clientUpdate")
	public ClientUpdate clientUpdate;

	/**
	 * A null code gives false, and the comparison is case sensitive, so only exactly "1" counts as
	 * success.
	 */
	public boolean isSuccessByCode() {
		return "1".equals(code);
	}

	/**
	 * Unlike code, the advert flag ignores case, so "y" also means show adverts; null gives false.
	 */
	public boolean isShowAdverties() {
		return "Y".equalsIgnoreCase(isShowAdvert);
	}

	/**
	 * 客户端升级信息
	 */
	public static class ClientUpdate implements Serializable {
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName("versionId")
		public String versionId;

		/** 升级说明，":;" 或 "：；" 处换行 */
		@Expose
		@SerializedName("remark")
		public String remark;

		@Expose
		@SerializedName("downloadUrl")
		public String downloadUrl;

		/** "Y"为强制升级 */
		@Expose
		@SerializedName("isForce")
		public String isForce;
	}
}
