/*
 * Supplies one shared AsyncHttpClient for the process and a header lookup helper. The client is
 * built on first use with a persistent cookie store, two identifying headers and a custom redirect
 * policy. getHttpHeaderValue returns the first header whose name matches, ignoring case.
 */
package com.syvaria.lam.util;

import android.content.Context;

import com.syvaria.library.tools.SystemUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class LamNetUtil {
    private static volatile AsyncHttpClient ms_httpClient = null;
    public static AsyncHttpClient getAsyncHttpClient (Context context) {
        // Double-checked lazy creation. The context is used only on the first call, and later
        // callers get the same client regardless of the context they pass.
        if (null == ms_httpClient) {
            synchronized (LamNetUtil.class) {
                if (null == ms_httpClient) {
                    AsyncHttpClient client = new AsyncHttpClient ();
                    // Cookies are saved through the given context, so sessions survive process
                    // restarts.
                    client.setCookieStore (new PersistentCookieStore (context));
                    //add jj headers
                    client.addHeader ("jj_mid", SystemUtil.getDeviceSign (context));
                    client.addHeader ("jj_aid", SystemUtil.getGeneralAppId (context));
                    
                    client.setRedirectHandler(new DefaultRedirectHandler()
                    {
                        @Override
                        public boolean isRedirectRequested(final HttpResponse response, final HttpContext context)
                        {
                            final int statusCode = response.getStatusLine().getStatusCode();
                            // Only 301 and 302 responses are followed. Every other status,
                            // including other 3xx codes, is handed back to the caller.
                            return statusCode == HttpStatus.SC_MOVED_PERMANENTLY ||
                                    statusCode == HttpStatus.SC_MOVED_TEMPORARILY;
                        }
                    });
                    
                    // At most 3 redirects are followed. Allowing circular redirects lets a chain
                    // revisit a URL, with the limit of 3 still ending it.
                    client.getHttpClient ().getParams ().setParameter ("http.protocol.max-redirects", 3);
                    client.getHttpClient ().getParams ().setParameter ("http.protocol.allow-circular-redirects", true);
                    ms_httpClient = client;
                }
            }
        }
        return ms_httpClient;
    }
    
    public static String getHttpHeaderValue (Header [] headers, String type)
    {
        if (null != headers)
        {
            for (Header header : headers)
            {
                // Matches names ignoring case, as in "content-type" and "Content-Type". A null
                // headers array, or no match, gives null.
                if (type.equalsIgnoreCase (header.getName ()))
                {
                    return header.getValue ();
                }
            }
        }
        return null;
    }
}
