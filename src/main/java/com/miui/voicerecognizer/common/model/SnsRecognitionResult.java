/*
 * Holds the content to share and a list of destinations; the constructor fixes the SNS command and
 * the share action.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class SnsRecognitionResult extends RecognitionResult {
    public List<String> mWhere = new ArrayList<String>();
    public String mContent;
    public SnsRecognitionResult() {
        mCommandType = CommandType.CT_SNS;
        mActionType = ActionType.AT_SHARE;
    }
}
