package com.syvaria.family.model;

/**
 * A contact of the phone's address book, with the one number that the family app dials.
 */
public class ContactInfo2 {
    public long id;
    public String name;
    public PhoneNumber phoneNumber;
    public long photoId;
    // the contact's own face picture, cut by the family app
    public String avatarPath;
}
