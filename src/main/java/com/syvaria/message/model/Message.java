/*
 * Mutable record of one message-center entry whose public fields mirror the column names in
 * MessageCenterModel.TableMessage. The dismiss handlers read uuid, desc and pkgName from it.
 */
package com.syvaria.message.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Map;

public class Message {

    public int _id;
    public String uuid;
    public String desc;
    public String title;
    public long date;
    public String body;
    public String data1;
    public String data2;
    public String data3;
    public String data4;
    public String data5;
    public boolean isRead;
    public String sub_type;
    
    public String pkgName;
    public Bitmap icon = null;
    public boolean isShowInList;
    
    public boolean isShowDialogIfAppAliving;
    public long delayTime;
    
    public String knowBtnTxt;
    public String replyBtnTxt;
    public String closeBtnTxt;
    
    public String goBtnTxt;
    public Intent goBtnIntent;

    public Map<String, String> goBtnExtraMap;
    
    public Intent replyIntent;
    public Map<String, String> replyExtraMap;
    public String ttsContent;

    /**
     * Unless callers assign them, titleBgType starts as DEFAULT, dialogBtnType as TYPE_KNOWN_ONLY,
     * and icon stays null.
     */
    public MessageCenterModel.TITLE_BG_TYPE titleBgType = MessageCenterModel.TITLE_BG_TYPE.DEFAULT;
    public MessageCenterModel.SHOWTYPE dialogBtnType = MessageCenterModel.SHOWTYPE.TYPE_KNOWN_ONLY;

}
