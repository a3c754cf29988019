/*
 * Holds a single constant server address used for restaurant lookups.
 */
package com.miui.voicerecognizer.common.net;

public class NetConfig {
	public static final String XF_RESTAURANT_SERVER = "http://voicecloud.cn/opv1/food.aspx";
}
