/*
 * Plain holder for one pushed business message, filled field by field from JSON and later mapped
 * to a message-center message.
 */
package com.syvaria.message.business;

public class BusinessMessage {
    public int msgId;
    public String body;
    public String desc;
    public String popContent;
    public boolean show;
    public String action;
    public String platform;
    public String cancelText;
    public String okText;
    public String titleBg;
    public String title;
    public String html;
}
