/*
 * Button kinds passed to DismissHandler.dismiss; each handler compares against them.
 */
package com.syvaria.message.dismisshandler;

public enum CLICKTYPE {
    TYPE_KNOWN,
    TYPE_CLOSE,
    TYPE_REPLY;
}
