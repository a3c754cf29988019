/*
 * Carries the app names found by recognition in a list that starts empty; the constructor tags the
 * result as an app command.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class AppRecognitionResult extends RecognitionResult {
    public List<String> mNames = new ArrayList<String>();

    public AppRecognitionResult() {
        mCommandType = CommandType.CT_APP;
    }
}
