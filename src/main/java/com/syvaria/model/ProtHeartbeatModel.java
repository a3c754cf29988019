/*
 * A heartbeat message: the base push fields plus a sequence number and client id.
 */
package com.syvaria.model;

public class ProtHeartbeatModel extends ProtPushBaseModel{
    public String seq_no;
    public String client_id;
}
