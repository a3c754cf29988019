/*
 * A result with no fields of its own, whose constructor fixes the SMS command and the query
 * action.
 */
package com.miui.voicerecognizer.common.model;

public class SmsRecognitionResult extends RecognitionResult {

    public SmsRecognitionResult() {
        mCommandType = CommandType.CT_SMS;
        mActionType = ActionType.AT_QUERY;
    }

}
