/*
 * Mutable holder for a place's name, prov, from, district and coordinates, with no behavior.
 */
package com.syvaria.weather.bean;

public class LocInfo {
    
    public String name = null;
    public String prov = null;
    public String from = null;
    public double longitude = 0;
    public double latitude = 0;
    public String district = null;
}
