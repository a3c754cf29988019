/*
 * Extends a place record with restaurant details such as category, phone numbers, picture, page
 * addresses, score, average price and tags; every single-valued detail is kept as a string.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class PoiRestaurant extends PoiObject {
    public String mCategory;
    public List<String> mPhones = new ArrayList<String>();
    public String mPic;
    public String mShopUrl;
    public String mAddressUrl;
    public String mScoreText;
    public String mScore;
    public String mAvgPrice;
    public String mDishTags;
    public String mShopTags;
}
