/*
 * Mutable holder for one network reply: a success flag read through isResultSuc, the payload
 * string, a failure reason and a ReturnHead. Fields stay false or null until their setters run.
 */
package com.alrinor.common;

public class NetResponse {

    private boolean result;
    private String data;
    private String reason;
    private ReturnHead returnHead;

    public void setResult(boolean result) {
        this.result = result;
    }

	public boolean isResultSuc() {
        return result;
    }

    public void setData(String data) {
        this.data = data;
    }
    
    public String getData() {
        return data;
    }
    

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
    
    public ReturnHead getReturnHead() {
        return returnHead;
    }

    public void setReturnHead(ReturnHead returnHead) {
        this.returnHead = returnHead;
    }
    
}
