/*
 * Reports the phone count, the default phone id, and per-id SIM ready and exists values as int.
 */
package com.syvaria.support.interfaces;

public interface IMsimPhoneSupport {
    int getPhoneCount();
    int getDefaultPhoneId();
    int isSimReady(int phoneId);
    int isSimExist(int phoneId);
}
