/*
 * A delivered push payload kept as a string and tagged with its adapter version.
 */
package com.syvaria.model;

import com.syvaria.push.MessageCenter;

public class PushData {
    public String data;

    public MessageCenter.MsgAdapterVersion version;
}
