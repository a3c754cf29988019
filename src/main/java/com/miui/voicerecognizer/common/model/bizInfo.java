/*
 * Plain holder of extra reply strings attached to a dialog result; BizFromWeb starts true until
 * cleared.
 */
package com.miui.voicerecognizer.common.model;

public class bizInfo {
	public String BizUrl;
	public String BizTip;
	public String BizFocus;
	public String BizPollcycle;
	public String BizMp3Url;
	public String AudioUrl;
	public boolean BizFromWeb = true;
}
