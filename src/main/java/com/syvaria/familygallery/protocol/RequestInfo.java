/*
 * Ties a request description to the Action it was created from.
 */
package com.syvaria.familygallery.protocol;

public abstract class RequestInfo {

    public Action srcAction;

    public RequestInfo(Action type) {
        srcAction = type;
    }
}
