/*
 * A plain holder for a status code, a version string and a domain.
 */
package com.syvaria.model;

public class Version {
    public int status;
    public String version;
    public String domain;
}
