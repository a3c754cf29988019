package com.syvaria.family.model;

/**
 * An app on the desk or in the app box: its label and the activity that starts it.
 */
public class BoxInfo {
    public String name;
    public String packageName;
    public String className;
}
