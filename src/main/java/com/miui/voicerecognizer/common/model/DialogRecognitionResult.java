/*
 * Represents a conversational reply made of answer text, a suggestion list, a page address and
 * optional extra business info, and is tagged as a dialog command at construction.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class DialogRecognitionResult extends RecognitionResult {
    public boolean mStayIn = false;
    public String mAnswer;
    public List<String> mSuggest = new ArrayList<String>();
    public String mPageUrl;
    public bizInfo mBizInfo;

    public DialogRecognitionResult() {
        mCommandType = CommandType.CT_DIALOG;
    }
}
