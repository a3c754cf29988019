/*
 * Parses a push payload JSON string into ProtGalleryPushInfoModel with fastjson, adding
 * IgnoreNotMatch to the default parser features. Null or empty input and parse errors both give
 * null; errors are logged, not thrown.
 */
package com.syvaria.familygallery.protocol.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.familygallery.protocol.model.ProtGalleryPushInfoModel;
import com.syvaria.library.log.JLogger;

public class PushInfoUtil {
	
	private static final String TAG = "Syvaria_GalleryPushInfoUtil";
    private static JLogger jjlog = JLogger.getLogger(TAG);
    
    public static ProtGalleryPushInfoModel convertJsonToGalleryPushInfo(final String json) {
    	
    	ProtGalleryPushInfoModel gInfo = null;
    	if (!TextUtils.isEmpty(json)) {
    		int featureValues = JSON.DEFAULT_PARSER_FEATURE;
    		// Feature.config sets the IgnoreNotMatch bit in the mask and keeps the default
    		// features.
    		featureValues = Feature.config(featureValues, Feature.IgnoreNotMatch, true);
    		try {
    			gInfo = JSON.parseObject(json, ProtGalleryPushInfoModel.class, featureValues);
    		} catch (Exception e) {
    			jjlog.error(e.getMessage(), e);
    		}
    		if (gInfo == null) {
    			gInfo = null;
    		}
    	}
    	
    	return gInfo;
    }
}
