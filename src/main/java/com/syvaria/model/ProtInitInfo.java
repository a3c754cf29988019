/*
 * An init payload holding the client id and heartbeat setting as strings.
 */
package com.syvaria.model;

public class ProtInitInfo {
    public String client_id;
    public String heart_beat;
}
