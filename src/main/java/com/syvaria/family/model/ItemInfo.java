package com.syvaria.family.model;

/**
 * A contact placed on the family desk.
 */
public class ItemInfo {
    public long id;
    public long photoId;
    public long iconId;
    public String name;
    public String phone;

    public long getItemId() {
        return id;
    }
}
