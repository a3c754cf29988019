/*
 * Fixed package names, comparable with the pkgName field of Message.
 */
package com.syvaria.message.model;

public class PkgNameConstant {
	
	 public static final String WECHAT_PKG_NAME = "com.tencent.mm";
	 
	 public static final String SMS_DIALOG_PKG_NAME = "com.syvaria.smsdialog";
}
