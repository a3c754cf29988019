/*
 * Organization and name parts of an app URL, as split by extractAppOrgName.
 */
package com.syvaria.lam.caller_assist;

public class LamAppOrgName {
    public String organization;
    public String name;
}
