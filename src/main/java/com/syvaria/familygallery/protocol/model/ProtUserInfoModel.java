/*
 * User record with profile fields, remakeName and remakeIcon, a mobile string, an etag and related
 * ids; the constants give USER_ELDER_TYPE as 0 and USER_OTHER_TYPE as 1 for the type field.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtUserInfoModel {
    
    public static final int USER_ELDER_TYPE = 0;
    public static final int USER_OTHER_TYPE = 1;
    
    public long userId;
    public int type;
    public String nickName;
    public String icon;
    public String remakeName;
    public String remakeIcon;
    public int sex;
    public String mobile;
    public String eTag;
    public List<Long> relatedId;
}
