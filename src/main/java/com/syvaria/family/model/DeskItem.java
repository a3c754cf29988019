package com.syvaria.family.model;

/**
 * One place of the family desk: a contact (ItemInfo) or an app (BoxInfo).
 */
public class DeskItem {
    public long id;
    public final ItemInfo itemInfo;
    public final BoxInfo boxInfo;

    public DeskItem(long id, ItemInfo itemInfo) {
        this.id = id;
        this.itemInfo = itemInfo;
        this.boxInfo = null;
    }

    public DeskItem(long id, BoxInfo boxInfo) {
        this.id = id;
        this.itemInfo = null;
        this.boxInfo = boxInfo;
    }

    public String getName() {
        return itemInfo != null ? itemInfo.name : boxInfo.name;
    }
}
