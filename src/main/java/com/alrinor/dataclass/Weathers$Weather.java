package com.alrinor.dataclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps these fields by their serialized names. currentTemp is read from "currTemp".
 */
public class Weathers$Weather implements Serializable {
		/**
		 * Keep this fixed so previously serialized instances still deserialize.
		 */
		private static final long serialVersionUID = 1L;
		@Expose
		@SerializedName("value")
		public String value;
		
		@Expose
		@SerializedName("cityName")
		public String cityName;
		
		@Expose
		@SerializedName("weatherCode")
		public String weatherCode;
		
		@Expose
		@SerializedName("currTemp")
		public String currentTemp;
		
		@Expose
		@SerializedName("highestTemp")
		public String highestTemp;
		
		@Expose
		@SerializedName("lowestTemp")
		public String lowestTemp;
		
		@Expose
		@SerializedName("cityType")
		public String cityType;
		
		@Expose
		@SerializedName("cityId")
		public String cityId;
		
		@Expose
		@SerializedName("weatherId")
		public String weatherId;
	}
