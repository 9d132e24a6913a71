/*
 * Gson model for a reply with a mobileHead header and a mobileBody whose type T the caller
 * chooses.
 */
package com.alrinor.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseNetData<T> {
    
    @Expose 
    @SerializedName("mobileHead")
    public NewReturnHead mobileHead;
    
    @Expose 
    @SerializedName("mobileBody")
    public T mobileBodyForJson;
    
    public static final boolean IS_ENCRYPTED = false; //是否加密的标志  true为加密  false为没加密
}
