// Stand-in for Apache Cordova Android 3.x (Maven Central serves org.apache.cordova:framework only in
// later versions, whose API differs: CordovaWebView is an interface, no IceCream client): only the members the code calls.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
