/*
 * Single-method callback that reports an integer outcome, meant to be compared against the OK and
 * FAIL constants.
 */
package com.syvaria.pushcenter.model;

public interface IResultCallback
{
    public static int OK = 1;
    public static int FAIL = 0;

    void onResult(int resultCode);
}
