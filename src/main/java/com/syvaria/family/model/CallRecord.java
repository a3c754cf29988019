package com.syvaria.family.model;

/**
 * One call of the phone's call log.
 */
public class CallRecord {
    public static final int TYPE_INCOMING = 1;
    public static final int TYPE_OUTGOING = 2;
    public static final int TYPE_MISSED = 3;

    public long id;
    public PhoneNumber phoneNumber;
    public String name;
    public long date;
    public long duration;
    public int type;
    public boolean isNew;
}
