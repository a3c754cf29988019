/*
 * An init push message: the base fields plus a sequence number and a nested ProtInitInfo.
 */
package com.syvaria.model;

public class ProtPushInitModel extends ProtPushBaseModel {
    public String seq_no;
    public ProtInitInfo content;
}
