/*
 * One apps provider row, filled column by column by doBuildAppRowBy.
 */
package com.syvaria.lam.caller_assist;

public class LamAppRow {
    public String appUrl;
    public String appVer;
    public String appLabel;
    public String iconFileUrl;

}
