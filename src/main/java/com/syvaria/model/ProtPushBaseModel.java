/*
 * The common fields that the init and heartbeat push models inherit.
 */
package com.syvaria.model;

public class ProtPushBaseModel {
    public long mid;
    public int confirm;
    public String type;
    public int status;
}
