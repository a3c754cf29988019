package com.syvaria.account.service.vo;

/**
 * The member service period of the logged user: start, end and the server's now, as the service
 * sends them.
 */
public class SyvariaUCMemberSerivceInfo extends SyvariaUCRequestResult {
    private long startTime;
    private long endTime;
    private long now;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNow(long now) {
        this.now = now;
    }
}
