package com.syvaria.family.model;

/**
 * One short message of the phone's message store.
 */
public class SmsRecord {
    public static final int TYPE_INBOX = 1;
    public static final int TYPE_SENT = 2;

    public long id;
    public PhoneNumber phoneNumber;
    public String body;
    public long date;
    public int type;
    public int status;
    public boolean read;
    public boolean deleted;
}
