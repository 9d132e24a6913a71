/*
 * Holds the advert page version, URL and reference that Gson fills from the JSON keys
 * advertPageVersion, pageUrl and pageRef. Its net strategy is an HttpRequest built on
 * AdvertiesNetManager.
 */
package com.alrinor.dataclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrinor.common.DataClass;
import com.alrinor.common.HttpRequest;
import com.alrinor.net.AdvertiesNetManager;

public class Advertise extends DataClass {
	@Expose
	@SerializedName("advertPageVersion")
	public String advertiesVersion;
	
	@Expose
	@SerializedName("pageUrl")
	public String pageUrl;
	
	@Expose
	@SerializedName("pageRef")
	public String pageRef;
	
	public Advertise() {
	}


	@Override
	public void setDefaultParser() {
	}
	
	@Override
	public void setDefaultLocalStrategy() {
	}
	
	@Override
	public void setDefaultNetStrategy() {
		initDefaultNetStrategy(new HttpRequest(new AdvertiesNetManager()));
	}
	

	/**
	 * Copies all three fields and returns true only for another Advertise; for null or any other
	 * DataClass it returns false and changes nothing.
	 */
	@Override
	public boolean copy(DataClass dc) {
		boolean result = false;
		if (dc != null && dc instanceof Advertise) {
			Advertise dcObj = (Advertise) dc;
			this.advertiesVersion = dcObj.advertiesVersion;
			this.pageUrl = dcObj.pageUrl;
			this.pageRef = dcObj.pageRef;
			
			result = true;
		}
		return result;
	}

	/**
	 * True only when pageUrl and pageRef are both non-null and not blank after trimming;
	 * advertiesVersion is not checked.
	 */
	public boolean hasNewVersion(){
		boolean result = false;
		if(pageUrl != null && pageRef != null 
				&& !"".equals(pageUrl.trim()) && !"".equals(pageRef.trim())){
			result = true;
		}
		return result;
	}
}
