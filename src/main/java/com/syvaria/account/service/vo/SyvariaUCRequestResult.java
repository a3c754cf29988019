package com.syvaria.account.service.vo;

/**
 * Adds the account service's status and error text to the request status.
 */
public class SyvariaUCRequestResult extends SyvariaUCRequestStatus {
    private int responseStatus;
    private String errorInfo;

    public int getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
