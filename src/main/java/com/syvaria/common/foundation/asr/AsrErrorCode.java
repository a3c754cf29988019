/*
 * Integer outcome codes: zero marks success and two a network error.
 */
package com.syvaria.common.foundation.asr;

public class AsrErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_NETWORK = 2;
}
