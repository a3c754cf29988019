/*
 * Push message model that adds seq_no and content strings to the fields inherited from
 * ProtPushBaseModel.
 */
package com.syvaria.pushcenter.model;

import com.syvaria.model.ProtPushBaseModel;

public class PushMsgInfo extends ProtPushBaseModel
{
    public String seq_no;
    public String content;
}
