/*
 * Shared plumbing for requests to the account server: it builds the standard header set, turns a
 * raw ResponseInfo into a body string or a RequestStatus code, and parses that body into a typed
 * result. httpRequest is the main path: it checks the parameters and connectivity, sends a GET or
 * POST through NetworkUtil, passes the reply through processResponseBody and processResponse, and
 * parses the JSON with fastjson. A separate branch handles the server's not-logged-in status by
 * logging in again through UserManager with the credentials stored in PreferenceUtil.
 */
package com.syvaria.account.biz;

import static com.syvaria.account.biz.Consts.SYVARIA_GUAHAO_VERSION;
import static com.syvaria.account.biz.Consts.JJ_AID;
import static com.syvaria.account.biz.Consts.JJ_MID;
import static com.syvaria.account.biz.Consts.JJ_VERSION;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.NetworkUtil.ResponseInfo;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.utils.StringUtil;
import com.syvaria.account.biz.vo.HttpRequestParam;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.RequestResultVO;
import com.syvaria.account.biz.vo.RequestStatus;
import com.syvaria.library.tools.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BizHelper {

    /**
     * 返回结果处理结果
     */
    public enum NotLoginResult {
        /**
         * Returned when the status was not USER_UN_LOGIN, so no login was attempted.
         */
        NotNotLogin,
        AutoLoginSucceed,
        AutoLoginFailed;
    }

    /**
     * 生成请求头
     *
     * @return 请求头的集合
     */
    public static List<NameValuePair> genSyvariaHeader() {
        // Header order is mid, app id, then version; the mid value is the device IMEI from getMid,
        // and the version is the fixed SYVARIA_GUAHAO_VERSION.
        List<NameValuePair> headerPairs = new ArrayList<NameValuePair>();
        headerPairs.add(new BasicNameValuePair(JJ_MID, getMid()));
        headerPairs.add(new BasicNameValuePair(JJ_AID, SystemUtil.getGeneralAppId(AppHelper.getContext())));
        headerPairs.add(new BasicNameValuePair(JJ_VERSION, SYVARIA_GUAHAO_VERSION));
        return headerPairs;
    }

    /**
     * 生成请求头
     *
     * @return 请求头的集合
     */
    public static List<BasicNameValuePair> genSyvariaHeader2() {
        // Same headers as genSyvariaHeader; only the declared list element type differs.
        List<BasicNameValuePair> headerPairs = new ArrayList<BasicNameValuePair>();
        headerPairs.add(new BasicNameValuePair(JJ_MID, getMid()));
        headerPairs.add(new BasicNameValuePair(JJ_AID, SystemUtil.getGeneralAppId(AppHelper.getContext())));
        headerPairs.add(new BasicNameValuePair(JJ_VERSION, SYVARIA_GUAHAO_VERSION));
        return headerPairs;
    }

    private static boolean isNotLoginStatus(int status) {
        return status == SyvariaStatus.USER_UN_LOGIN;
    }

    // 登录相关：=========================start======================================
    // 后台未登录的情况下，尝试自动登录
    public static final int AUTO_LOGIN_FIRST_TIME = 1;
    public static final int AUTO_LOGIN_MAX_TIMES = 3;

    /**
     * 处理未登录对应的状态码
     *
     * @param status 返回的状态码
     * @return The result.
     */
    public static NotLoginResult processNotLoginStatus(int status) {
        // Only USER_UN_LOGIN (10003) triggers autoLogin; for example, status 200 yields
        // NotNotLogin at once, while 10003 yields AutoLoginSucceed or AutoLoginFailed depending on
        // whether the login came back OK.
        return isNotLoginStatus(status) ? (autoLogin() ? NotLoginResult.AutoLoginSucceed
                : NotLoginResult.AutoLoginFailed) : NotLoginResult.NotNotLogin;
    }
    /**
     * 自动登录失败时的处理
     */
    public static void onAutoLoginFailed() {
        // Logs out through UserManager with true passed; processNotLoginStatus does not call this
        // itself, and a caller that gets AutoLoginFailed decides whether to.
        UserManager.getInstance().logout(true);
    }

    /**
     * 自动登录
     */
    public static boolean autoLogin() {
        //登录
        UserManager.UserResult result = UserManager.getInstance().loginToSyvaria(PreferenceUtil.getLoggedUserId(), PreferenceUtil.getPWD(), PreferenceUtil.getRoleType(), true);
        // Uses the stored user id, password and role type, and blocks until
        // UserManager.loginToSyvaria returns its result.
        return isSyvariaResultOk(result);
    }

    // 登录相关：========================end======================================

    // 结果相关：=========================start======================================

    private static boolean isSyvariaResultOk(RequestResult result) {
        // Two separate code spaces: RequestStatus is the client-side transport outcome, and
        // SyvariaStatus is the server's status field.
        return result != null && result.getRequestStatus() == Consts.RequestStatus.OK
                && result.getResponseStatus() == SyvariaStatus.SUCCESS;
    }

    public static void initSyvariaResult(RequestResult result) {
        // Resets both codes to their UNKNOWN values (-1 and -10000), so neither isSyvariaResultOk
        // nor isSyvariaStatusOk reports success until real codes are written.
        result.setRequestStatus(Consts.RequestStatus.UNKNOWN);
        result.setResponseStatus(SyvariaStatus.UNKNOWN);
    }

    public static boolean isSyvariaStatusOk(String status) {
        // Text that cannot be parsed falls back to SyvariaStatus.UNKNOWN (-10000), which is never
        // SUCCESS, so the result is false.
        int c = StringUtil.parseInt(status, SyvariaStatus.UNKNOWN);
        return isSyvariaStatusOk(c);
    }

    public static boolean isSyvariaStatusOk(int status) {
        // Only the exact value SUCCESS (200) counts; any other server code, UN_DONE and UNKNOWN
        // included, is treated as not OK.
        return status == SyvariaStatus.SUCCESS;
    }

    // 结果相关：=========================end======================================

    private static boolean processResponse(ResponseInfo info, RequestStatus result) {
        // Returns true only when the transport succeeded, the HTTP status is exactly 200 and body
        // bytes exist; each false path writes a non-OK code into result, and on true it leaves
        // result untouched for the caller to set.
        if (info == null) {
            // 未知错误
            result.setRequestStatus(Consts.RequestStatus.FAILED);
        } else {
            if (info.requestStatus != Consts.RequestStatus.OK) {
                // 请求过程中失败的处理
                result.setRequestStatus(info.requestStatus);
            } else {
                int code = NetworkUtil.getStatusCode(info.sl);
                if (code != HttpStatus.SC_OK) {
                    // Any 4xx reply maps to BAD_REQUEST; every other non-200 code, for example
                    // 204, 302 or 503, maps to CONN_SERVER_FAILED.
                    if (code >= HttpStatus.SC_BAD_REQUEST
                            && code < HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                        result.setRequestStatus(Consts.RequestStatus.BAD_REQUEST);
                    } else {
                        result.setRequestStatus(Consts.RequestStatus.CONN_SERVER_FAILED);
                    }
                } else {
                    byte[] entityBytes = info.entityBytes;
                    if (entityBytes == null) {
                        result.setRequestStatus(Consts.RequestStatus.BODY_IS_NULL);
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String processResponseBody(ResponseInfo info, RequestStatus result) {
        String r = null;
        // 读取返回消息
        if (processResponse(info, result)) {
            r = StringUtil.getFromByte(info.entityBytes);
            // Empty decoded text is treated like a missing body, so a null return covers every
            // failure and the status in result says why.
            if (TextUtils.isEmpty(r)) {
                result.setRequestStatus(Consts.RequestStatus.BODY_IS_NULL);
                r = null;
            }
        }
        return r;
    }

    public static <T> RequestResultVO<T> httpRequest(HttpRequestParam param, Class<T> cls) {
        RequestResultVO<T> result = new RequestResultVO<T>();
        // Both checks return before any network call, leaving status PARAM_ERROR or NETWORK_ERROR.
        if (param == null || TextUtils.isEmpty(param.getUrl())) {
            result.setRequestStatus(Consts.RequestStatus.PARAM_ERROR);
            return result;
        }
        if (!NetworkUtil.isConnected()) {
            result.setRequestStatus(Consts.RequestStatus.NETWORK_ERROR);
            return result;
        }
        // Starting from UNKNOWN means OK is only ever set explicitly below, after a body has been
        // read.
        result.setRequestStatus(Consts.RequestStatus.UNKNOWN);
        ResponseInfo ri = null;
        // action 2 表示 POST 请求
        if (param.getAction() == HttpRequestParam.Action.POST) {
            ri = NetworkUtil.httpPost(param.getUrl(), param.getHeaderPairs(),param.getEntityPairs());
        } else {
            // Any action other than POST is sent as GET, without entity pairs.
            ri = NetworkUtil.httpGet(param.getUrl(), param.getHeaderPairs());
        }
        String r = BizHelper.processResponseBody(ri, result);
        // When the body is missing or empty this block is skipped, and result keeps the code that
        // processResponseBody wrote, with no response object.
        if (!TextUtils.isEmpty(r)) {
            // A null class means the caller only needs to know that a body arrived; status becomes
            // OK and no response object is set.
            if (cls == null) {
                result.setRequestStatus(Consts.RequestStatus.OK);
                return result;
            }
            T t;
            try {
                // Takes fastjson's default parser features and turns on IgnoreNotMatch, so JSON
                // fields with no matching property in cls do not fail the parse.
                int f = Feature.config(JSON.DEFAULT_PARSER_FEATURE,
                        Feature.IgnoreNotMatch, true);
                t = JSON.parseObject(r, cls, f);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse exception becomes PARSE_ERROR with no response object set.
                result.setRequestStatus(Consts.RequestStatus.PARSE_ERROR);
                return result;
            }
            result.setRequestStatus(Consts.RequestStatus.OK);
            result.setResponseResult(t);
        }
        return result;
    }

    /**
     * 返回MID
     */
    public static String getMid(){
       // Sent as the jj_mid header by both genSyvariaHeader methods.
       return PhoneUtil.getIMEI();
    }
}
