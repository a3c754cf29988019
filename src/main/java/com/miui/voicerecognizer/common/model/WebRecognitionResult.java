/*
 * Holds an address or HTML body for a web request, a WT_TYPE flag, and the web command tag.
 */
package com.miui.voicerecognizer.common.model;

public class WebRecognitionResult extends RecognitionResult {
    public String mUrl;
    public String mHtml;
    public WT_TYPE mWebType;

    public WebRecognitionResult() {
        mCommandType = CommandType.CT_WEB;
    }

    public enum WT_TYPE {
        WT_IN,
        WT_OUT,
    }
}
