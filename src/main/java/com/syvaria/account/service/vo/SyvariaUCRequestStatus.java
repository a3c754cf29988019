/*
 * Mutable holder for a single int request status, which stays 0 until setRequestStatus runs.
 */
package com.syvaria.account.service.vo;

public class SyvariaUCRequestStatus {
    private int requestStatus;

    public int getRequestStatus() {
        return this.requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }
}
