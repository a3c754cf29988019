/*
 * Wraps the place names from a map request in a list that starts empty, and tags the result as a
 * map command.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class MapRecognitionResult extends RecognitionResult {
    public List<String> mPoints = new ArrayList<String>();

    public MapRecognitionResult() {
        mCommandType = CommandType.CT_MAP;
    }
}
