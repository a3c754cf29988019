/*
 * Enumerates network connection types, with NONE available to mark the absence of any connection.
 */
package com.syvaria.library.tools.net;

public enum NetType {
    NONE,
    G2,
    G3,
    G4,
    WIFI,
    WIMAX,
}
