/*
 * Three states of an update run: IDLE, DOWNLOADING and SUBMITING.
 */
package com.syvaria.lam.model;

public enum LamUpdatingStat {
    IDLE,
    DOWNLOADING,
    SUBMITING;
}
