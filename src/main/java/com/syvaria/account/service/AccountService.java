/*
 * Exposes an AIDL binder through which other apps on the device obtain an OAuth2 authorization
 * code and read or change the logged-in user's profile. A caller must first call init, which
 * checks the signing signature of the calling uid with the server and records the uid with its
 * appId and redirectUrl; requestCode, queryUserInfoItem and updateUserInfoItem refuse uids without
 * such a record. Each reply goes back through IUCAsyncResult.onResult as a JSON string carrying a
 * status code and a message, plus extra fields on success. Network work runs on AppHelper's
 * executor or inside OAuth2Manager callbacks, so replies can arrive on threads other than the
 * binder thread that took the call.
 */
package com.syvaria.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.OAuth2Manager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.AppSignUtil;
import com.syvaria.account.biz.utils.StringUtil;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.ui.utils.RequestHelper;

import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务
 * <p/>
 * 通过AIDL接口向外部APP提供授权码获取、用户信息查询及修改。
 * <ul><b>说明</b>
 * <li>init()通过调用者uid对应的签名完成校验，校验成功后才能调用其他接口</li>
 * <li>所有接口结果通过异步回调IUCAsyncResult.onResult()以JSON字符串返回，
 *      其中包含状态码(status)和说明(message)</li>
 * </ul>
 */
public class AccountService extends Service {

    /**
     * Interface version that getVersion reports; init accepts a requested version only when it is
     * 1 or lower.
     */
    private static final int VERSION = 1;

    /**
     * 会员信息中的当前时间
     */
    private static final String NOW = "now";

    /**
     * Query key whose reply holds the account, open id, name and id card fields together in one
     * JSON object.
     */
    private static final String ALL_FILEDS = "all_fields";
    /**
     * 账号名
     */
    private static final String ACCOUNT = "account";
    /**
     * 账号OpenID
     */
    private static final String OPENID = "open_id";
    /**
     * 账号姓名
     */
    private static final String NAME = "name";
    /**
     * 账号身份证号
     */
    private static final String ID_CARD = "id_card";

    /**
     * Update key whose value is passed to UserManager.refreshCode rather than written to the
     * profile.
     */
    private static final String CODE = "code";

    /**
     * 组合信息的JSON结构数据
     */
    private static final String JSON = "json";

    /**
     * 会员服务开始时间
     */
    private static final String START_TIME = "start_time";

    /**
     * 会员服务结束时间
     */
    private static final String END_TIME = "end_time";

    /**
     * 绑定结果
     */
    private static final String BIND_STATUS = "bind_status";

    /**
     * 已绑定的手机号码
     */
    private static final String BIND_MOBILE = "bind_mobile";

    /**
     * 查询用户是否是qin手机用户
     */
    private static final String IS_SYVARIA_PHONE_USER = "is_syvaria_phone_user";

    /**
     * Query key that triggers an asynchronous member-info lookup; its reply carries the time, bind
     * and phone-user fields defined above.
     */
    private static final String MEMBER_SERVICE = "member_service";

    /**
     * 请求返回结果json的结果
     */
    private static final String STATUS = "status";

    /**
     * JSON field for the human-readable text paired with STATUS, usually a localized string or a
     * server or request error description.
     */
    private static final String MESSAGE = "message";

    /**
     * JSON field for the authorization code returned by requestCode on success.
     */
    private static final String AUTH_CODE = "auth_code";


    /**
     * 请求返回结果json结果码(STATUS)
     * <ul>
     * <li>请求参数、初始化及登录状态错误在2-4之间</li>
     * <li>网络请求性错误在5-8之间</li>
     * </ul>
     */
    private static class ResultStatus {
        /**
         * json 请求返回成功状态码
         */
        private static final int SUCCEED = 1;
        /**
         * json 请求返回失败状态码
         */
        private static final int FAILED = 0;
        /**
         * json 请求参数错误
         */
        private static final int PARAM_ERROR = 2;
        /**
         * 未初始化请求API
         */
        private static final int NOT_INIT = 3;
        /**
         * 未LoggedIn请求API
         */
        private static final int NOT_LOGIN = 4;
        /**
         * 网络异常
         */
        private static final int NETWORK_ERROR = 5;
        /**
         * 解析异常
         */
        private static final int PARSE_ERROR = 6;
        /**
         * 连接服务器失败
         */
        private static final int CONN_SERVER_FAILED = 7;
        /**
         * 请求错误的服务器端连接
         */
        private static final int BAD_REQUEST = 8;
    }

    /**
     * Status codes used only in init replies. Values 0, 1 and 5 to 8 mean the same as in
     * ResultStatus, but 2 to 4 differ: here 2 is a signature error and 4 a parameter error, so
     * callers must read an init reply with this table.
     */
    private static class InitStatus {
        /**
         * json 请求返回成功状态码
         */
        private static final int SUCCEED = 1;
        /**
         * json 请求返回失败状态码
         */
        private static final int FAILED = 0;
        /**
         * 签名错误
         */
        private static final int SIGN_ERROR = 2;
        /**
         * 不支持此版本
         */
        private static final int VERSION_NOT_SUPPORT = 3;
        /**
         * 请求参数错误
         */
        private static final int PARAM_ERROR = 4;
        /**
         * 网络异常
         */
        private static final int NETWORK_ERROR = 5;
        /**
         * 解析异常
         */
        private static final int PARSE_ERROR = 6;
        /**
         * 连接服务器失败
         */
        private static final int CONN_SERVER_FAILED = 7;
        /**
         * 请求错误的服务器端连接
         */
        private static final int BAD_REQUEST = 8;
    }


    /**
     * Each bind hands out a new AccountServiceImpl, so the init records held in that object start
     * empty for every binder created here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The remaining lifecycle overrides only delegate to Service, so the service keeps no
        // state of its own outside the binder object.
        return new AccountServiceImpl();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(final Intent intent) {
        super.onRebind(intent);
    }


    /**
     * Binder methods run on binder pool threads and their work continues on executor threads,
     * which is why the init state is held in an AtomicBoolean and a ConcurrentHashMap.
     */
    public class AccountServiceImpl extends IUCService.Stub {

        /**
         * appId and redirectUrl take the values from the latest successful init of any caller;
         * getCode reads the per-uid record in initApps instead.
         */
        private String appId;
        private String redirectUrl;
        /**
         * 是否已经进行了初始化
         */
        private final AtomicBoolean isInit = new AtomicBoolean(false);
        /**
         * 已完成初始化的调用者uid及其appId、redirectUrl
         */
        private final ConcurrentHashMap<Integer, String[]> initApps = new ConcurrentHashMap<Integer, String[]>();

        /**
         * Both conditions must hold: isInit turns true after the first successful init of any
         * caller and is never reset, and the map lookup limits access to uids that passed init
         * themselves. getCallingUid gives the remote uid only on the binder thread during an
         * incoming call, so this must not be called from executor threads.
         */
        private boolean isInitialized() {
            return isInit.get() && initApps.containsKey(getCallingUid());
        }

        @Override
        public void requestCode(final IUCAsyncResult callback) throws RemoteException {
            // With a null callback nothing is done at all, because there is nowhere to deliver a
            // reply.
            if (callback != null) {
                JSONObject json = new JSONObject();
                if (!isInitialized()) {
                    try {
                        json.put(STATUS, ResultStatus.NOT_INIT);
                        json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_init));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json.toString());
                } else {
                    // The login check comes after the init check, so an uninitialized caller gets
                    // NOT_INIT (3) even when nobody is logged in.
                    User user = UserManager.getInstance().getLoggedUser();
                    if (user == null) {
                        try {
                            json.put(STATUS, ResultStatus.NOT_LOGIN);
                            json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_login));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(json.toString());
                    } else {
                        // Only reached when isInitialized passed, which guarantees getCode finds
                        // an entry for this uid in initApps.
                        getCode(callback);
                    }
                }
            }
        }

        private void getCode(final IUCAsyncResult callback) throws RemoteException {
            // The uid is read here on the binder thread, because the authorize callback may run
            // later on another thread where getCallingUid would no longer name the remote caller.
            final int uid = getCallingUid();
            // The signature is computed again on each call rather than stored at init, and is sent
            // along with the recorded appId and redirectUrl.
            String md5Sign = AppSignUtil.getSignResult(AppHelper.getContext(), uid);
            final String[] app = initApps.get(uid);
            final String appId = app[0];
            final String redirectUrl = app[1];
            OAuth2Manager.getInstance().getAuthorizeAsync(OAuth2Manager.ForceType.AUTO, appId, redirectUrl, md5Sign, new ResultCallback<OAuth2Manager.AuthorizeResult>() {
                @Override
                public void onResult(OAuth2Manager.AuthorizeResult result) {
                    JSONObject json = new JSONObject();
                    // When RequestHelper accepts the request result, the server's response status
                    // picks the branch; otherwise the request status is mapped to a network-type
                    // code further down.
                    if (RequestHelper.isSyvariaRequestResultOk(result)) {
                        switch (result.getResponseStatus()) {
                            // An HTTP 303 See Other response carries the authorization code
                            // directly, so the caller gets SUCCEED with AUTH_CODE set.
                            case HttpURLConnection.HTTP_SEE_OTHER:
                                try {
                                    json.put(STATUS, ResultStatus.SUCCEED);
                                    json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                    json.put(AUTH_CODE, result.getAuthorizeCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // When the server asks for confirmation, the code and cookies from
                            // this first response are sent back through confirmAuthorize in the
                            // same callback, and only a 303 from that second call counts as
                            // success.
                            case SyvariaStatus.AUTHORIZE_NEED_COMFIRM:
                                // 需要确认授权
                                OAuth2Manager.AuthorizeResult ar = OAuth2Manager.getInstance().confirmAuthorize(result.getAuthorizeCode(), appId, result.getCookies());
                                try {
                                    if (RequestHelper.isSyvariaRequestResultOk(ar)) {
                                        if (ar.getResponseStatus() == HttpURLConnection.HTTP_SEE_OTHER) {
                                            json.put(STATUS, ResultStatus.SUCCEED);
                                            json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                            json.put(AUTH_CODE, ar.getAuthorizeCode());
                                        } else {
                                            json.put(STATUS, ResultStatus.FAILED);
                                            // Failure text is the localized confirm-error prefix
                                            // followed by either the server message or the request
                                            // error, whichever getErrorInfo picks.
                                            String info = getString(R.string.auth_confirm_error);
                                            info = info + getErrorInfo(ar);
                                            json.put(MESSAGE, info);
                                        }
                                    } else {
                                        json.put(STATUS, ResultStatus.FAILED);
                                        String info = getString(R.string.auth_confirm_error);
                                        info = info + getErrorInfo(ar);
                                        json.put(MESSAGE, info);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Any other response status is a failure whose message is taken
                            // straight from the server reply.
                            default:
                                try {
                                    json.put(STATUS, ResultStatus.FAILED);
                                    json.put(MESSAGE, getResponseErrorInfo(result));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    } else {
                        // Starts at FAILED (0) so a null result or a request status outside the
                        // four mapped ones is still reported as a plain failure; for example
                        // NETWORK_ERROR becomes status 5.
                        int status = ResultStatus.FAILED;
                        if (result != null) {
                            // 请求状态映射为结果码
                            switch (result.getRequestStatus()) {
                                case Consts.RequestStatus.NETWORK_ERROR:
                                    status = ResultStatus.NETWORK_ERROR;
                                    break;
                                case Consts.RequestStatus.PARSE_ERROR:
                                    status = ResultStatus.PARSE_ERROR;
                                    break;
                                case Consts.RequestStatus.CONN_SERVER_FAILED:
                                    status = ResultStatus.CONN_SERVER_FAILED;
                                    break;
                                case Consts.RequestStatus.BAD_REQUEST:
                                    status = ResultStatus.BAD_REQUEST;
                                    break;
                            }
                        }
                        try {
                            json.put(STATUS, status);
                            // For a null result the message is an empty string, because
                            // getRequestErrorInfo guards against null.
                            json.put(MESSAGE, getRequestErrorInfo(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // RemoteException is caught here rather than thrown, because this runs
                        // inside a ResultCallback whose onResult declares no exceptions.
                        callback.onResult(json.toString());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Chooses the error text by how far the request got: the server's own message when the
         * request succeeded, otherwise RequestHelper's description of the request failure.
         */
        private String getErrorInfo(RequestResult result) {
            return RequestHelper.isSyvariaRequestResultOk(result) ? getResponseErrorInfo(result) : getRequestErrorInfo(result);
        }

        private String getRequestErrorInfo(RequestResult result) {
            return result != null ? RequestHelper.getRequestErrorInfo(result) : "";
        }

        private String getResponseErrorInfo(RequestResult result) {
            return result != null ? result.getMessage() : "";
        }

        @Override
        public void queryUserInfoItem(final String key, final IUCAsyncResult callback) throws RemoteException {
            if (callback != null) {
                JSONObject json = new JSONObject();
                // The empty-key check comes before the init check, so an empty key always gets
                // PARAM_ERROR (2), even from an uninitialized caller.
                if (TextUtils.isEmpty(key)) {
                    try {
                        json.put(STATUS, ResultStatus.PARAM_ERROR);
                        json.put(MESSAGE, AppHelper.getContext().getString(R.string.param_error));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json.toString());
                } else if (!isInitialized()) {
                    try {
                        json.put(STATUS, ResultStatus.NOT_INIT);
                        json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_init));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json.toString());
                } else {
                    User user = UserManager.getInstance().getLoggedUser();
                    if (user == null) {
                        try {
                            json.put(STATUS, ResultStatus.NOT_LOGIN);
                            json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_login));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(json.toString());
                    } else {
                        try {
                            // Each single-field key returns SUCCEED with only that field added
                            // under a JSON name equal to the key, for example key name gives a
                            // reply with a name field.
                            if (StringUtil.equals(key, ACCOUNT)) {
                                json.put(STATUS, ResultStatus.SUCCEED);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                json.put(ACCOUNT, user.getAccount());
                            } else if (StringUtil.equals(key, OPENID)) {
                                json.put(STATUS, ResultStatus.SUCCEED);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                json.put(OPENID, user.getOpenId());
                            } else if (StringUtil.equals(key, NAME)) {
                                json.put(STATUS, ResultStatus.SUCCEED);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                json.put(NAME, user.getName());
                            } else if (StringUtil.equals(key, ID_CARD)) {
                                json.put(STATUS, ResultStatus.SUCCEED);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                json.put(ID_CARD, user.getIdCardNo());
                            } else if (StringUtil.equals(key, MEMBER_SERVICE)) {
                                // Member info needs a network call, so it replies through its own
                                // executor task; the return skips the shared onResult below so the
                                // caller never gets two replies.
                                getMemberService(callback);
                                return;
                            } else if (StringUtil.equals(key, ALL_FILEDS)) {
                                json.put(STATUS, ResultStatus.SUCCEED);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.succeed));
                                json.put(ACCOUNT, user.getAccount());
                                json.put(OPENID, user.getOpenId());
                                json.put(NAME, user.getName());
                                json.put(ID_CARD, user.getIdCardNo());
                            } else {
                                json.put(STATUS, ResultStatus.PARAM_ERROR);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.param_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If a JSONException occurs, the partly filled object is still sent, so a
                        // reply may lack some fields.
                        callback.onResult(json.toString());
                    }
                }
            }
        }

        /**
         * Fetches member info on AppHelper's executor and reports whether the user may use the
         * member service, together with the validity times and phone binding details.
         */
        private void getMemberService(final IUCAsyncResult callback) {
            if (callback != null) {
                AppHelper.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChargeManager.MemberInfoResult result = ChargeManager.getInstance().getMemberInfo();
                        JSONObject json = new JSONObject();
                        try {
                            if (result != null && RequestHelper.isSyvariaRequestResultOk(result)) /** 成功 */ {
                                // This only decides SUCCEED versus FAILED; the message, times and
                                // binding fields are added in both cases, so a caller can see why
                                // the service is unavailable.
                                if (ChargeManager.isQueryMemberInfoStatusOk(result.getResponseStatus())) {
                                    json.put(STATUS, ResultStatus.SUCCEED); /** 可以使用服务 */
                                } else {
                                    json.put(STATUS, ResultStatus.FAILED); /** 不可以使用服务 */
                                }
                                json.put(MESSAGE, result.getMessage());
                                json.put(START_TIME, result.getStartTime());
                                json.put(END_TIME, result.getEndTime());
                                json.put(NOW, result.getNow());
                                json.put(BIND_STATUS, result.getBindStatus());
                                json.put(BIND_MOBILE, result.getBindMobile());
                                json.put(IS_SYVARIA_PHONE_USER, result.isSyvariaPhoneUser());
                                callback.onResult(json.toString());
                            } else {
                                // When the request failed or returned nothing, the callback
                                // receives null instead of a JSON string, so callers of
                                // member_service must handle a null payload.
                                callback.onResult(null);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void updateUserInfoItem(final String key, final String value, final IUCAsyncResult callback) throws RemoteException {
            if (callback != null) {
                JSONObject json = new JSONObject();
                // Checks run in the same order as in queryUserInfoItem: empty key first, then
                // init, then login.
                if (TextUtils.isEmpty(key)) {
                    try {
                        json.put(STATUS, ResultStatus.PARAM_ERROR);
                        json.put(MESSAGE, AppHelper.getContext().getString(R.string.param_error));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json.toString());
                } else if (!isInitialized()) {
                    try {
                        json.put(STATUS, ResultStatus.NOT_INIT);
                        json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_init));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json.toString());
                } else {
                    User user = UserManager.getInstance().getLoggedUser();
                    if (user == null) {
                        try {
                            json.put(STATUS, ResultStatus.NOT_LOGIN);
                            json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_login));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(json.toString());
                    } else {
                        // modifyUserIdCard always takes both name and id card, so updating one
                        // field sends the new value paired with the user's current value of the
                        // other.
                        if (StringUtil.equals(key, NAME)) {
                            editInfo(value, user.getIdCardNo(), callback);
                        } else if (StringUtil.equals(key, ID_CARD)) {
                            editInfo(user.getName(), value, callback);
                        } else if (StringUtil.equals(key, CODE)) {
                            refreshCode(value, callback);
                        } else if (StringUtil.equals(key, JSON)) {
                            editInfo(value, callback);
                        } else {
                            try {
                                json.put(STATUS, ResultStatus.PARAM_ERROR);
                                json.put(MESSAGE, AppHelper.getContext().getString(R.string.param_error));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onResult(json.toString());
                        }
                    }
                }
            }
        }

        /**
         * Parses a JSON string into name and id card and forwards it to the two-argument editInfo
         * only when both are non-empty. Empty or malformed input, or a missing field, leaves at
         * least one value null or empty and yields PARAM_ERROR; for example a value holding only a
         * name field throws on id_card and is rejected.
         */
        private void editInfo(String json, IUCAsyncResult callback) {
            String name = null;
            String idCard = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject pJson = new JSONObject(json);
                    name = pJson.getString(NAME);
                    idCard = pJson.getString(ID_CARD);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)) {
                editInfo(name, idCard, callback);
            } else {
                JSONObject resultJson = new JSONObject();
                if (callback != null) {
                    try {
                        resultJson.put(STATUS, ResultStatus.PARAM_ERROR);
                        resultJson.put(MESSAGE, AppHelper.getContext().getString(R.string.param_error));
                        callback.onResult(resultJson.toString());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sends the name and id card update on the executor and reports SUCCEED or FAILED; on
         * failure the message is the localized modify error followed by the text from
         * getErrorInfo.
         */
        private void editInfo(final String name, final String idCard, final IUCAsyncResult callback) {
            AppHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RequestResult result = UserManager.getInstance().modifyUserIdCard(name, idCard);
                    int r;
                    String message;
                    // Success here is judged by RequestHelper.isSyvariaResultOk, which is a
                    // different helper from the isSyvariaRequestResultOk check that getErrorInfo
                    // uses to pick its text.
                    if (RequestHelper.isSyvariaResultOk(result)) {
                        r = ResultStatus.SUCCEED;
                        message = AppHelper.getContext().getString(R.string.succeed);
                    } else {
                        r = ResultStatus.FAILED;
                        message = getString(R.string.modify_user_id_card_error);
                        message = message + getErrorInfo(result);
                    }
                    JSONObject json = new JSONObject();
                    try {
                        // The update is still sent to the server when callback is null; only the
                        // reply is skipped.
                        if (callback != null) {
                            json.put(STATUS, r);
                            json.put(MESSAGE, message);
                            callback.onResult(json.toString());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }


        /**
         * Runs UserManager.refreshCode on the executor; unlike editInfo, a failure message is the
         * bare getErrorInfo text with no localized prefix.
         */
        private void refreshCode(final String code, final IUCAsyncResult callback) {
            AppHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RequestResult result = UserManager.getInstance().refreshCode(code);
                    int r;
                    String message;
                    if (RequestHelper.isSyvariaResultOk(result)) {
                        r = ResultStatus.SUCCEED;
                        message = AppHelper.getContext().getString(R.string.succeed);
                    } else {
                        r = ResultStatus.FAILED;
                        message = getErrorInfo(result);
                    }
                    JSONObject json = new JSONObject();
                    try {
                        if (callback != null) {
                            json.put(STATUS, r);
                            json.put(MESSAGE, message);
                            callback.onResult(json.toString());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }


        @Override
        public int getVersion() throws RemoteException {
            return AccountService.VERSION;
        }

        @Override
        public void init(final String appId, final String redirectUrl, final int version, final IUCAsyncResult callback) throws RemoteException {
            // With a null callback no initialization happens at all, so a caller cannot pass init
            // without supplying a callback.
            if (callback != null) {
                // The uid is captured before the work moves to the executor, where getCallingUid
                // would no longer return the remote caller's uid.
                final int uid = getCallingUid();
                AppHelper.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // If building the reply throws JSONException, r stays null and the
                        // callback receives null instead of a JSON string.
                        String r = null;
                        try {
                            r = getInitResult(uid, appId, redirectUrl, version);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            callback.onResult(r);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Checks run in a fixed order and the first failure decides the reply: missing appId or
         * redirectUrl, then a version above 1, then an empty local signature, then the server
         * signature check. For example an empty appId with version 2 gives PARAM_ERROR (4), not
         * VERSION_NOT_SUPPORT (3).
         */
        private String getInitResult(int uid, String appId, String redirectUrl, int version) throws JSONException {
            String result = null;
            JSONObject json = new JSONObject();
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(redirectUrl)) {
                json.put(STATUS, InitStatus.PARAM_ERROR);
                json.put(MESSAGE, AppHelper.getContext().getString(R.string.param_error));
                result = json.toString();
            } else if (version > 1) {
                json.put(STATUS, InitStatus.VERSION_NOT_SUPPORT);
                json.put(MESSAGE, AppHelper.getContext().getString(R.string.not_support_this_version));
                result = json.toString();
            } else {
                String md5Sign = AppSignUtil.getSignResult(AppHelper.getContext(), uid);
                // An empty signature result stops init before any network call is made.
                if (TextUtils.isEmpty(md5Sign)) {
                    json.put(STATUS, InitStatus.SIGN_ERROR);
                    json.put(MESSAGE, AppHelper.getContext().getString(R.string.sign_error));
                    result = json.toString();
                } else {
                    // This is a blocking server call, which is why init runs it on the executor
                    // instead of the binder thread.
                    RequestResult checkResult = OAuth2Manager.getInstance().checkSign(appId, md5Sign);
                    int status = InitStatus.FAILED;
                    String message;
                    if (RequestHelper.isSyvariaResultOk(checkResult)) {
                        status = InitStatus.SUCCEED;
                        message = AppHelper.getContext().getString(R.string.succeed);
                        this.appId = appId;
                        this.redirectUrl = redirectUrl;
                        // Recording the uid is what lets later calls from this caller pass
                        // isInitialized; a second successful init from the same uid replaces its
                        // stored appId and redirectUrl.
                        initApps.put(uid, new String[]{appId, redirectUrl});
                        // isInit is set after the map entry is added, so another thread that sees
                        // the flag true also finds this uid in initApps.
                        isInit.set(true);
                    } else {
                        status = InitStatus.FAILED;
                        if (checkResult != null) {
                            // 请求状态映射为初始化结果码
                            switch (checkResult.getRequestStatus()) {
                                // Raw request status values 3 to 6 map to init codes 5 to 8 in
                                // order; any other value, or a null result, leaves FAILED (0).
                                case 3:
                                    status = InitStatus.NETWORK_ERROR;
                                    break;
                                case 4:
                                    status = InitStatus.PARSE_ERROR;
                                    break;
                                case 5:
                                    status = InitStatus.CONN_SERVER_FAILED;
                                    break;
                                case 6:
                                    status = InitStatus.BAD_REQUEST;
                                    break;
                            }
                        }
                        // For a null checkResult getErrorInfo returns an empty string, so the
                        // reply still has a message field.
                        message = getErrorInfo(checkResult);
                    }
                    json.put(STATUS, status);
                    json.put(MESSAGE, message);
                    result = json.toString();
                }
            }
            return result;
        }

        @Override
        public boolean isLoggedIn() throws RemoteException {
            // This is answered without the init check, so any bound caller can learn the login
            // state before or without calling init.
            return UserManager.getInstance().isLoggedIn();
        }
    }
}
