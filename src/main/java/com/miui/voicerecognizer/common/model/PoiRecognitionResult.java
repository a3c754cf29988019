/*
 * Collects a page of places for a point-of-interest request, together with category, provider,
 * server address and paging fields; the constructor tags it as a POI command.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class PoiRecognitionResult extends RecognitionResult {
    public PoiType mPoiType;
    public String mServerUrl;
    public PoiProvider mPoiProvider;
    public String mPageParam;
    public int mPageTotal;
    /**
     * Elements may be PoiRestaurant instances, since that class extends PoiObject.
     */
    public List<PoiObject> mPois = new ArrayList<PoiObject>();

    public PoiRecognitionResult() {
        mCommandType = CommandType.CT_POI;
    }

    public enum PoiType {
        PT_RESTAURANT, PT_OTHER,
    }

    public enum PoiProvider {
        PP_DIANPING, PP_BAIDU,
    }
}
