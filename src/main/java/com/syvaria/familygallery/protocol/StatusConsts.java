/*
 * Integer status codes shared by requests, callbacks and sinks. 1 means success and 2 and 3 follow
 * it, 0 is a generic failure, and the error codes are negative. The chained block starts at
 * STATUS_FAIL - 900000 = -900000 and each next code is one lower, so STATUS_RESPONSE_EMPTY is
 * -900003 and STATUS_FREQUENTLY_REQUEST_VERIFYCODE is -900008. STATUS_INVALID_INVITE_CODE works
 * out to -901002.
 */
package com.syvaria.familygallery.protocol;

/**
 * Inserting a constant into a chained block shifts the value of every constant after it.
 * UserManager reports STATUS_UNKNOWN_ERROR (-999999) when a user has no icon name to download.
 */
public class StatusConsts {

    // 请求成功
    public static final int STATUS_OK = 1;
    // 无修改
    public static final int STATUS_NO_CHANGED = STATUS_OK + 1;
    // 无数据
    public static final int STATUS_DATA_EMPTY = STATUS_NO_CHANGED + 1;
    // 失败
    public static final int STATUS_FAIL = 0;
    // 未知错误
    public static final int STATUS_UNKNOWN_ERROR = -999999;

    /**
     * 错误
     */
    // 网络错误
    public static final int STATUS_INTERNET_CONNECTION_FAILED = STATUS_FAIL - 900000;
    // 未登录
    public static final int STATUS_NOT_LOGIN = STATUS_INTERNET_CONNECTION_FAILED - 1;
    // 服务器不可用
    public static final int STATUS_SERVICE_UNAVAILABLE = STATUS_NOT_LOGIN - 1;
    // 返回结果错误
    public static final int STATUS_RESPONSE_EMPTY = STATUS_SERVICE_UNAVAILABLE - 1;
    // 超时
    public static final int STATUS_SERVICE_TIMEOUT = STATUS_RESPONSE_EMPTY - 1;
    // 账号密码错误
    public static final int STATUS_INVALID_ACC_PWD = STATUS_SERVICE_TIMEOUT - 1;
    // 请先注册
    public static final int STATUS_USER_NO_EXIST = STATUS_INVALID_ACC_PWD - 1;
    // Bad Request
    public static final int STATUS_BAD_REQUEST = STATUS_USER_NO_EXIST - 1;
    // 频繁请求验证
    public static final int STATUS_FREQUENTLY_REQUEST_VERIFYCODE = STATUS_BAD_REQUEST - 1;
    // 用户已存在
    public static final int STATUS_EXISTED_USER = -900010;
    
    // 	非一家亲用户
    public static final int STATUS_NON_SYVARIA_USER = -901001;
    // Gallery 不存在
    public static final int STATUS_INVALID_INVITE_CODE = STATUS_NON_SYVARIA_USER - 1;
    // Gallery 已存在
    public static final int STATUS_EXISTED_GALLERY = -901004;
    // Gallery 已关联用户
    public static final int STATUS_HAS_RELATED_USER = -901003;

    // 校验验证码失败
    public static final int STATUS_CHECK_VERIFY_CODE_FAILED = -920002;
    // 登录失败
    public static final int STATUS_LOGIN_FAILED = -920001;
    
    // 无本地照片
    public static final int STATUS_LOCAL_PHOTOS_EMPTY = -910004;
}
