/*
 * Maps a parsed BusinessMessage onto a message-center Message, copying its display text, dialog
 * buttons, title colour and action, and filling the rest with fixed defaults. Each call stamps the
 * current time and a fresh random uuid, so the same business message wrapped twice yields two
 * distinct entries.
 */
package com.syvaria.message.business.util;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.message.business.BusinessMessage;
import com.syvaria.message.center.MessageCenterUtil;
import com.syvaria.message.center.R;

import java.util.UUID;

public class MessageUtil {
    private static final String BUSINESS_SUB_TYPE = "business";

    public static MessageCenterUtil.Message wrapMessage(Context context, BusinessMessage msg) {
        MessageCenterUtil.Message message = new MessageCenterUtil.Message();
        message.sub_type = BUSINESS_SUB_TYPE;
        message.pkgName = context.getPackageName();
        // An empty title falls back to a string resource.
        message.title = TextUtils.isEmpty(msg.title) ? context.getResources().getString(R.string.title_def) : msg.title; //消息的title
        message.desc = msg.popContent; //消息的详细描述, 弹框的内容
        message.body = msg.body; //页面内容
        message.ttsContent = msg.desc; //语音朗读的内容
        // Cancel text decides the dialog layout: none gives a single acknowledge button, any gives
        // close plus reply. okText is set on both the acknowledge and reply buttons, so it shows
        // whichever layout is chosen.
        if (TextUtils.isEmpty(msg.cancelText)) {
            message.dialogBtnType = MessageCenterUtil.SHOWTYPE.TYPE_KNOWN_ONLY;
        } else {
            message.dialogBtnType = MessageCenterUtil.SHOWTYPE.TYPE_CLOSE_REPLY;
        }

        message.knowBtnTxt = msg.okText; //"知道了"的文字
        message.replyBtnTxt = msg.okText; //"回复"的文字
        message.closeBtnTxt = msg.cancelText; //"关闭"的文字

        //消息的titleBar的背景
        
        if (msg.titleBg.equals("blue")) {
            message.titleBgType = MessageCenterUtil.TITLE_BG_TYPE.BLUE;
        } else if (msg.titleBg.equals("green")) {
            message.titleBgType = MessageCenterUtil.TITLE_BG_TYPE.GREEN;
        } else {
            message.titleBgType = MessageCenterUtil.TITLE_BG_TYPE.DEFAULT;
        }
        

        message.goBtnTxt = null; //进入的文字
        message.goBtnIntent = msg.action; //intent打开的点击事件
        message.replyIntent = msg.action; //intent打开的点击事件, 点击当前对话框回复按钮使用


        message.delayTime = 0L; //延迟多长时间再弹出对话框
        message.isShowInList = msg.show; //是否展示在消息列表
        message.isShowDialogIfAppAliving = true; //当应用前台activity存活时, 是否展示弹框
        message.date = System.currentTimeMillis(); //消息的时间
        message.uuid = UUID.randomUUID().toString(); //消息的唯一标记
        // The numeric id is stored as text, so mid 42 becomes "42".
        message.data1 = String.valueOf(msg.msgId); //消息id
        message.data2 = msg.html;

        return message;
    }
}
