/*
 * Record with public mutable fields for one subscribing app; nothing here validates or fills them.
 */
package com.syvaria.pushcenter.model;

/**
 * 消息中心业务模块
 */
public class PushAppInfo {
    public String pkgName;
    public String subType;
    public String extraInfo;

    public long scanDate;
}
