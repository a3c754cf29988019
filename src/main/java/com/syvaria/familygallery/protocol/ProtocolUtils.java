/*
 * Reads a whole response stream into a String, and returns null for a null stream or any
 * exception.
 */
package com.syvaria.familygallery.protocol;

import java.io.InputStream;

public class ProtocolUtils {

    public static String readToString(InputStream in) {
        String retStr = null;
        if (in != null) {
            try {
                // reset rewinds to the stream's mark so already parsed data can be read again. A
                // stream without mark support throws here and yields null.
                in.reset();
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                retStr = new String(buffer);
            } catch (Exception e) {
                // ignore
            }
        }
        return retStr;

    }
}
