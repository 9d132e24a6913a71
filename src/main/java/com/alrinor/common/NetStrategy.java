/*
 * Base for network requests, where initParams copies request parameters and subclasses return the
 * reply as text, a stream or a NetResponse.
 */
package com.alrinor.common;

import java.io.InputStream;

public abstract class NetStrategy {
	public String[] strings;
	public String[][] stringsForJson;
	
	public void initParams (DataClass.NetParams netParams) {
		if (netParams == null) 
			return;
		// A null argument, or a null array inside it, leaves the matching field unchanged.
		if (netParams.getNetParams() != null) {
			strings = netParams.getNetParams();
		}
		if (netParams.getNetParamsForJson() != null) {
			stringsForJson = netParams.getNetParamsForJson();
		}
	}
	
    public abstract String getNetReturn(); 

    public abstract InputStream getNetInputStream();
    
    public abstract NetResponse getNetResponse();

    public byte[] getNetByteArray(){
        return null;
    }
    
}
