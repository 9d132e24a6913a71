/*
 * Running total of network bytes, held in a static field shared by every caller; the instance from
 * getFlow carries no state of its own.
 */
package com.alrinor.common;

public class Flow {
	
	private static volatile Flow instance = null;
	private static long flowSize;
	
	private Flow(){
	}
	
	public static Flow getFlow(){
		if (instance == null) {
			instance = new Flow();
		}
		return instance;
	}
	
	/**
	 * 累计新增的流量
	 * @param newSize
	 */
	public static void addNewFlow(long newSize){
		if (newSize > 0) {
			flowSize += newSize;
		}else{
			Logger.e("Flow C", "new size is wrong...");
		}
	}
	
	public static long getFlowSize(){
		return flowSize;
	}

}
