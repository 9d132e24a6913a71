/*
 * Plain data holder for one item's ids, file URL and sizes, filled through setters and read back
 * through getters, with no logic beyond a text dump for logging.
 */
package com.alrinor.view;

public class FlowTag {
	/**
	 * Constant public field set to 1 on every instance; nothing in this class reads it.
	 */
	public final int what = 1;
	private String suitId;
	private String suitPhotoId;
	private int itemWidth;
	private int itemHeight;
	private int width;
	private int height;
	private String fileUrl;

	public String getSuitId() {
		return this.suitId;
	}

	public void setSuitId(String suitId) {
		this.suitId = suitId;
	}

	public String getSuitPhotoId() {
		return this.suitPhotoId;
	}

	public void setSuitPhotoId(String suitPhotoId) {
		this.suitPhotoId = suitPhotoId;
	}

	public int getItemWidth() {
		return this.itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void setFileUrl(String fileurl) {
		this.fileUrl = fileurl;
	}

	public String getFileUrl() {
		return this.fileUrl;
	}

	/**
	 * Builds one semicolon-separated line of the fields, ending with a full-width full stop;
	 * itemHeight is not included.
	 */
	public String toString() {
		return "suitId = " + this.suitId + ";" + "fileurl = " + this.fileUrl
				+ ";" + "suitPhotoId = " + this.suitPhotoId + ";" + "width = "
				+ this.width + ";" + "height = " + this.height + ";"
				+ "ItemWidth = " + this.itemWidth + "。";
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}
}
