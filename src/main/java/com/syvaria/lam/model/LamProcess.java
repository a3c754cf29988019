/*
 * Three fixed values: MAIN, PACK_UPDATER and LITE_PUSH_RECEIVER.
 */
package com.syvaria.lam.model;

public enum LamProcess {
    MAIN,
    PACK_UPDATER,
    LITE_PUSH_RECEIVER
}
