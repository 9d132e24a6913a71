/*
 * Gson-mapped server reply that holds the spot-the-difference page version and the list of pages
 * to download. As a DataClass it fetches through an HttpRequest over SpotNetManager and adds no
 * parser or local strategy of its own. copy lets a fetched result fill this object's fields.
 */
package com.alrinor.dataclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrinor.common.DataClass;
import com.alrinor.common.HttpRequest;
import com.alrinor.net.SpotNetManager;

import java.io.Serializable;
import java.util.List;

/**
 * 找不同图片的版本及下载地址列表
 */
public class SpotVersion extends DataClass {

	@Expose
	@SerializedName("spotPageVersion")
	public String spotPageVersion;

	@Expose
	@SerializedName("spotPageList")
	public List<SpotVersion.SpotPage> spotPageList;

	@Override
	public void setDefaultNetStrategy() {
		initDefaultNetStrategy(new HttpRequest(new SpotNetManager()));
	}

	@Override
	public void setDefaultParser() {
	}

	@Override
	public void setDefaultLocalStrategy() {
	}

	@Override
	public boolean copy(DataClass dc) {
		if (null == dc || !(dc instanceof SpotVersion)) {
			return false;
		}
		this.spotPageVersion = ((SpotVersion) dc).spotPageVersion;
		// The list reference is shared, not copied, so both objects see the same pages.
		this.spotPageList = ((SpotVersion) dc).spotPageList;
		return true;
	}

	/**
	 * 服务器只在本地版本较旧时返回版本号和图片列表
	 */
	public boolean hasNewVersion() {
		// Needs a non-blank version and at least one page; a version of only spaces, or an empty
		// list, counts as no update.
		return spotPageVersion != null && !"".equals(spotPageVersion.trim())
				&& spotPageList != null && spotPageList.size() > 0;
	}

/**
 * 一张图片的地址及左右两半中不同之处的方框
 */
public static class SpotPage implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The left_* and right_* fields each describe one box, one per half of the picture;
		 * SpotVersions stores them and later rebuilds them as inclusive SpotPic.Rect values.
		 */
		@Expose
		@SerializedName("pageUrl")
		public String pageUrl;

		@Expose
		@SerializedName("left_xLeft")
		public int left_xLeft;

		@Expose
		@SerializedName("left_xRight")
		public int left_xRight;

		@Expose
		@SerializedName("left_yTop")
		public int left_yTop;

		@Expose
		@SerializedName("left_yBottom")
		public int left_yBottom;

		@Expose
		@SerializedName("right_xLeft")
		public int right_xLeft;

		@Expose
		@SerializedName("right_xRight")
		public int right_xRight;

		@Expose
		@SerializedName("right_yTop")
		public int right_yTop;

		@Expose
		@SerializedName("right_yBottom")
		public int right_yBottom;
	}
}
