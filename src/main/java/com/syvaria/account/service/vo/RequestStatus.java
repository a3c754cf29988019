/*
 * Mutable holder for one integer request status, which is 0 until set.
 */
package com.syvaria.account.service.vo;

public class RequestStatus {

    private int requestStatus;

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }
}
