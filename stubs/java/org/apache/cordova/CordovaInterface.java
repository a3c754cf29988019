// Stand-in for Apache Cordova Android 3.x (the 4.x+ framework served on Maven Central has another
// API: no IceCream client, a WebView that is no longer subclassed): only the members the code calls.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
