/*
 * Carries the cities and date-time expressions of a weather request as two independent lists,
 * tagged as a weather command.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class WeatherRecognitionResult extends RecognitionResult {
    public List<String> mCities = new ArrayList<String>();
    public List<String> mDatetimes = new ArrayList<String>();
    
    public WeatherRecognitionResult() {
        mCommandType = CommandType.CT_WEATHER;
    }
}
