/*
 * Builds the jj_mid and jj_aid request headers from SystemUtil values for the given context. It
 * returns them as an array in that order.
 */
package com.syvaria.store.foundation.util;

import android.content.Context;

import com.syvaria.library.tools.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpUtil {

    public static Header[] getExtraHeader(Context context) {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("jj_mid", SystemUtil.getDeviceSign(context)));
        headers.add(new BasicHeader("jj_aid", SystemUtil.getGeneralAppId(context)));

        Header[] headerArray = new Header[headers.size()];
        headers.toArray(headerArray);
        return headerArray;
    }

}
