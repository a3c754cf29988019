/*
 * Runs account requests against a bound remote user-center service and keeps the logged-in user in
 * three places: an in-memory field, a DAO table and an open id saved in preferences. The requests
 * are: update name and ID card, fetch the profile, fetch the member-service period, request an
 * OAuth code, and check login state. Each public request method builds a result and an engine,
 * then binds on the shared executor. When the connection succeeds, it hops back onto the executor
 * and calls a private overload, which sends the call over AIDL and finishes in an IUCAsyncResult
 * callback. init must run before any request, since every engine is built from the values it
 * stores. UCRequestStatus describes how the round trip went, while the server's own status travels
 * separately in the result's response status.
 */
package com.syvaria.account.service.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import com.syvaria.account.service.IUCAsyncResult;
import com.syvaria.account.service.IUCService;
import com.syvaria.account.service.dao.SyvariaUCUserDao;
import com.syvaria.account.service.engine.SyvariaUCEngine;
import com.syvaria.account.service.helper.SyvariaUCHelper;
import com.syvaria.account.service.interfaces.ResultCallback;
import com.syvaria.account.service.utils.JsonUtil;
import com.syvaria.account.service.utils.PreferenceUtil;
import com.syvaria.account.service.vo.SyvariaUCLoginStatus;
import com.syvaria.account.service.vo.SyvariaUCMemberSerivceInfo;
import com.syvaria.account.service.vo.SyvariaUCOAuthCodeInfo;
import com.syvaria.account.service.vo.SyvariaUCRequestResult;
import com.syvaria.account.service.vo.SyvariaUCRequestStatus;
import com.syvaria.account.service.vo.SyvariaUCUser;
import com.syvaria.library.log.JLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that runs user-center requests against a bound service. Each public request binds its
 * own SyvariaUCEngine. Every exit path reports through the callback first and then calls
 * unbindService; the only exception is a null engine, where there is nothing to unbind.
 */
public class SyvariaUCManager {
    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
    /**
     * Created lazily by getInstance and never reassigned afterwards, so the init values and the
     * cached user last as long as the class stays loaded.
     */
    private static SyvariaUCManager msInstance;
    private SyvariaUCManager() {

    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance; every
     * later call takes the same lock only to return it.
     */
    public synchronized static SyvariaUCManager getInstance() {
        if (msInstance == null) {
            msInstance = new SyvariaUCManager();
        }
        return msInstance;
    }

    /**
     * These three values are copied into a new SyvariaUCEngine at the start of every request; a
     * request started before init gets null strings and version 0, the Java field defaults.
     */
    private String mAppID;
    private String mRedirectUrl;
    private int mAIDLVersion;

    /**
     * Later calls overwrite the values; only requests started after the call see them, because
     * each engine captures them when it is constructed.
     */
    public void init(String appID, String redirectUrl, int aidlVersion) {
        mAppID = appID;
        mRedirectUrl = redirectUrl;
        mAIDLVersion = aidlVersion;
    }


    /**
     * In-memory copy of the logged-in user, guarded by mLoggedUserLock; null means either not yet
     * loaded or logged out, and makes getLoggedUser fall back to storage.
     */
    private SyvariaUCUser mLoggedUser = null;
    /**
     * Zero-length array used only as the monitor for reads and writes of mLoggedUser.
     */
    private final byte[] mLoggedUserLock = new byte[0];

    /**
     * Returns the cached user if there is one; otherwise reads the stored open id, queries the DAO
     * for rows with that open_id, then caches and returns the first row. It returns null when no
     * open id is stored, no row matches or the first row is null. The lock covers only the cache
     * read, so the database query runs without blocking setLoggedUser.
     */
    public SyvariaUCUser getLoggedUser() {
        synchronized (mLoggedUserLock) {
            if (mLoggedUser != null) {
                return mLoggedUser;
            }
        }

        // TextUtils.isEmpty treats both null and the empty string as no stored login.
        if (TextUtils.isEmpty(PreferenceUtil.getSyvariaOpenId())) {
            return null;
        }

        // The open id is bound as a selection argument; if several rows match, only the first one
        // is used.
        List<SyvariaUCUser> list = SyvariaUCUserDao.getInstance().query(SyvariaUCUserDao.COLUMNS, "open_id=?", new String[]{PreferenceUtil.getSyvariaOpenId()}, null);
        if (list != null && list.size() > 0) {
            SyvariaUCUser loggedUser = list.get(0);
            if (loggedUser == null) {
                return null;
            }

            // Once cached, later calls skip the database until setLoggedUser(null) or onLogout
            // clears the field.
            setLoggedUser(loggedUser);
            return loggedUser;
        }

        return null;
    }

    /**
     * Replaces only the in-memory copy and leaves the DAO row and the stored open id alone;
     * onLogin and onLogout update all three together.
     */
    public void setLoggedUser(SyvariaUCUser user) {
        synchronized (mLoggedUserLock) {
            mLoggedUser = user;
        }
    }

    /**
     * Sends a name and ID card to the service. A null callback returns before any engine is
     * created or bound. The result built here only ever reports bind or connect failures; the
     * private overload creates its own result for everything after that.
     */
    public void updateUserInfo(final String name, final String idCard, final ResultCallback<SyvariaUCRequestResult> callback) {
        if (callback == null) {
            return;
        }

        final SyvariaUCRequestResult result = new SyvariaUCRequestResult();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);

        // The engine is constructed on the caller's thread, but binding starts on the executor.
        final SyvariaUCEngine uc = new SyvariaUCEngine(mAppID, mRedirectUrl, mAIDLVersion);
        SyvariaUCHelper.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                uc.bindSyvariaService(new SyvariaUCEngine.BindCallback() {

                    @Override
                    public void onBindEnd(boolean bindIsOk) {
                        mLogger.debug(String.format("onBindEnd isBound=%s", bindIsOk));
                        if (!bindIsOk) {
                            result.setRequestStatus(UCRequestStatus.BIND_FAILED);
                            callback.onResult(result);
                            uc.unbindService();
                        }
                    }

                    @Override
                    public void onConnectEnd(int connectStatus, final IUCService ucService) {

                        mLogger.debug(String.format("onConnectEnd connectStatus=%s, uc=%s", connectStatus, ucService));
                        // 1 means the service is connected
                        if (connectStatus != SyvariaUCEngine.ConnectStatus.SUCCEED) {
                            // For example, ConnectStatus.SIGN_ERROR becomes
                            // UCRequestStatus.SIGN_ERROR (9), and any unlisted code becomes
                            // UNKNOWN (0).
                            int reqStatus = transToReqStatus(connectStatus);
                            result.setRequestStatus(reqStatus);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        // The remote call runs on an executor thread rather than on the thread
                        // that delivered onConnectEnd.
                        SyvariaUCHelper.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The private overload takes idCard before name, and this call
                                // passes them in that order.
                                updateUserInfo(uc, ucService, idCard, name, callback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The guards mirror the other private overloads. A null callback still unbinds, because the
     * binding has already happened. A null engine reports SERVICE_OBJECT_IS_NULL without
     * unbinding, since there is nothing to unbind. A null service reports the same status and then
     * unbinds.
     */
    private void updateUserInfo(final SyvariaUCEngine uc, IUCService ucService, String idCard, String name, final ResultCallback<SyvariaUCRequestResult> callback) {
        if (callback == null) {
            if (uc != null) {
                uc.unbindService();
            }
            return;
        }
        final SyvariaUCRequestResult result = new SyvariaUCRequestResult();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);

        if (uc == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            return;
        }

        if (ucService == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            uc.unbindService();
            return;
        }
        // The request body has the keys "name" and "id_card"; with org.json, putting a null value
        // removes the key, so a null name or idCard is simply left out.
        JSONObject reqJo = new JSONObject();
        try {
            reqJo.put("name", name);
            reqJo.put("id_card", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setRequestStatus(UCRequestStatus.PARAM_ERROR);
            callback.onResult(result);
            uc.unbindService();
            return;
        }

        try {
            // The literal "json" is passed as the first argument; the response comes back later
            // through onResult, and only that path unbinds on success.
            ucService.updateUserInfoItem("json", reqJo.toString(), new IUCAsyncResult.Stub() {
                @Override
                public void onResult(String rspStr) throws RemoteException {
                    // A null or empty response string reports RESULT_IS_NULL.
                    if (TextUtils.isEmpty(rspStr)) {
                        result.setRequestStatus(UCRequestStatus.RESULT_IS_NULL);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    try {
                        JSONObject rspJo = new JSONObject(rspStr);
                        // The request counts as SUCCEED once the response parses, whatever the
                        // server status. A response of {"status":5,"message":"x"} gives request
                        // status 1, response status 5 and error info "x", so callers must read the
                        // response status for the outcome. A missing status falls back to the 0
                        // passed here.
                        int status = JsonUtil.getInt(rspJo, "status", 0);
                        String message = JsonUtil.getString(rspJo, "message");
                        result.setRequestStatus(UCRequestStatus.SUCCEED);
                        result.setResponseStatus(status);
                        result.setErrorInfo(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The parse error still reaches the callback and the unbind below.
                        result.setRequestStatus(UCRequestStatus.PARSE_ERROR);
                    }

                    callback.onResult(result);
                    uc.unbindService();
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException thrown while dispatching the call reports REMOTE_ERROR and
            // releases the binding here.
            result.setRequestStatus(UCRequestStatus.REMOTE_ERROR);
            callback.onResult(result);
            uc.unbindService();
        }
    }

    /**
     * Fetches the account profile and records it as the logged-in user. It uses the same bind,
     * connect and executor sequence as updateUserInfo, and a null callback returns before binding.
     */
    public void getUserInfo(final ResultCallback<UserResult> callback) {
        if (callback == null) {
            return;
        }

        final UserResult result = new UserResult();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);

        final SyvariaUCEngine uc = new SyvariaUCEngine(mAppID, mRedirectUrl, mAIDLVersion);
        SyvariaUCHelper.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                uc.bindSyvariaService(new SyvariaUCEngine.BindCallback() {

                    @Override
                    public void onBindEnd(boolean bindIsOk) {
                        mLogger.debug(String.format("onBindEnd isBound=%s", bindIsOk));
                        if (!bindIsOk) {
                            result.setRequestStatus(UCRequestStatus.BIND_FAILED);
                            callback.onResult(result);
                            uc.unbindService();
                        }
                    }

                    @Override
                    public void onConnectEnd(int connectStatus, final IUCService ucService) {
                        mLogger.debug(String.format("onConnectEnd connectStatus=%s, uc=%s", connectStatus, ucService));
                        if (connectStatus != SyvariaUCEngine.ConnectStatus.SUCCEED) {
                            int reqStatus = transToReqStatus(connectStatus);
                            result.setRequestStatus(reqStatus);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        SyvariaUCHelper.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The profile query runs on an executor thread, not on the thread
                                // that delivered onConnectEnd.
                                getUserInfo(uc, ucService, callback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same guard order as the other private overloads: a null callback unbinds silently, a null
     * engine reports without unbinding, and a null service reports and then unbinds.
     */
    private void getUserInfo(final SyvariaUCEngine uc, IUCService ucService, final ResultCallback<UserResult> callback) {
        if (callback == null) {
            if (uc != null) {
                uc.unbindService();
            }
            return;
        }

        final UserResult result = new UserResult();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);

        if (uc == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            return;
        }

        if (ucService == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            uc.unbindService();
            return;
        }

        try {
            // Asks for the "all_fields" item; the profile arrives as a JSON string in onResult.
            ucService.queryUserInfoItem("all_fields", new IUCAsyncResult.Stub() {
                @Override
                public void onResult(String rspStr) throws RemoteException {
                    mLogger.debug(String.format("getUserInfo result=%s", rspStr));
                    if (TextUtils.isEmpty(rspStr)) {
                        result.setRequestStatus(UCRequestStatus.RESULT_IS_NULL);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    SyvariaUCUser user;
                    try {
                        JSONObject rspJo = new JSONObject(rspStr);
                        int status = JsonUtil.getInt(rspJo, "status", 0);
                        // When the server status is not ok, the request is still reported as
                        // SUCCEED but with getUser() returning null and no stored login state
                        // changed, so callers must check for a null user.
                        if (!isGetUserInfoOk(status)) {
                            result.setRequestStatus(UCRequestStatus.SUCCEED);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        String account = JsonUtil.getString(rspJo, "account");
                        String idCard = JsonUtil.getString(rspJo, "id_card");
                        String name = JsonUtil.getString(rspJo, "name");
                        String openId = JsonUtil.getString(rspJo, "open_id");
                        // Only account, name, ID card and open id come from the response; the
                        // remaining constructor arguments are fixed at null and zeros.
                        user = new SyvariaUCUser(account, name, idCard, openId, null, 0, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON here is reported as PARAM_ERROR.
                        result.setRequestStatus(UCRequestStatus.PARAM_ERROR);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    // onLogin stores the user before the callback runs, so a getLoggedUser call
                    // made from inside the callback already returns this user.
                    onLogin(user);
                    result.setRequestStatus(UCRequestStatus.SUCCEED);
                    result.setUser(user);
                    callback.onResult(result);
                    uc.unbindService();
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            result.setRequestStatus(UCRequestStatus.REMOTE_ERROR);
            callback.onResult(result);
            uc.unbindService();
        }
    }
    /*
     ****************************************************************** 会员服务接口 begin **************************************************************************
     */
    public void getMemberServiceInfo(final ResultCallback<SyvariaUCMemberSerivceInfo> callback) {
        // Fetches the member-service period and saves its end time in preferences. It uses the
        // same bind and connect sequence as the other requests, and a null callback returns before
        // binding.
        if (callback == null) {
            return;
        }
        final SyvariaUCMemberSerivceInfo result = new SyvariaUCMemberSerivceInfo();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);
        // Presetting the response status to 0 means every failure path reports response status 0.
        result.setResponseStatus(0);

        final SyvariaUCEngine uc = new SyvariaUCEngine(mAppID, mRedirectUrl, mAIDLVersion);
        SyvariaUCHelper.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                uc.bindSyvariaService(new SyvariaUCEngine.BindCallback() {

                    @Override
                    public void onBindEnd(boolean bindIsOk) {
                        mLogger.debug(String.format("onBindEnd isBound=%s", bindIsOk));
                        if (!bindIsOk) {
                            result.setRequestStatus(UCRequestStatus.BIND_FAILED);
                            callback.onResult(result);
                            uc.unbindService();
                        }
                    }

                    @Override
                    public void onConnectEnd(int connectStatus, final IUCService ucService) {
                        mLogger.debug(String.format("onConnectEnd connectStatus=%s, uc=%s", connectStatus, ucService));
                        if (connectStatus != 1) {
                            int reqStatus = transToReqStatus(connectStatus);
                            result.setRequestStatus(reqStatus);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        SyvariaUCHelper.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The member-service query runs on an executor thread.
                                getMemberServiceInfo(uc, ucService, callback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same guards as the other private overloads; the result made here carries any response data
     * back to the caller.
     */
    private void getMemberServiceInfo(final SyvariaUCEngine uc, IUCService ucService, final ResultCallback<SyvariaUCMemberSerivceInfo> callback) {
        if (callback == null) {
            if (uc != null) {
                uc.unbindService();
            }
            return;
        }

        final SyvariaUCMemberSerivceInfo result = new SyvariaUCMemberSerivceInfo();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);
        result.setResponseStatus(0);

        if (uc == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            return;
        }

        if (ucService == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            uc.unbindService();
            return;
        }

        try {
            // Queries the "member_service" item.
            ucService.queryUserInfoItem("member_service", new IUCAsyncResult.Stub() {
                @Override
                public void onResult(String rspStr) throws RemoteException {
                    mLogger.debug(String.format("getMemberServiceInfo result=%s", rspStr));
                    if (TextUtils.isEmpty(rspStr)) {
                        result.setRequestStatus(UCRequestStatus.RESULT_IS_NULL);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    try {
                        JSONObject rspJo = new JSONObject(rspStr);
                        int status = JsonUtil.getInt(rspJo, "status", 0);
                        String message = JsonUtil.getString(rspJo, "message");
                        // A non-ok server status is reported as SUCCEED with response status 0, no
                        // times and the stored end time left untouched.
                        if (!isGetUserInfoOk(status)) {
                            result.setRequestStatus(UCRequestStatus.SUCCEED);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        // Each missing time field falls back to 0L, so a response without end_time
                        // later stores 0 as the member end time.
                        long startTime = JsonUtil.getLong(rspJo, "start_time", 0L);
                        long endTime = JsonUtil.getLong(rspJo, "end_time", 0L);
                        long now = JsonUtil.getLong(rspJo, "now", 0L);

                        result.setResponseStatus(status);
                        result.setErrorInfo(message);
                        result.setStartTime(startTime);
                        result.setEndTime(endTime);
                        result.setNow(now);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result.setRequestStatus(UCRequestStatus.PARAM_ERROR);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    result.setRequestStatus(UCRequestStatus.SUCCEED);
                    // The end time is written to preferences only on this path, after every field
                    // has parsed, and before the callback runs.
                    PreferenceUtil.setMemberServiceEndTime(result.getEndTime());
                    callback.onResult(result);
                    uc.unbindService();
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            result.setRequestStatus(UCRequestStatus.REMOTE_ERROR);
            callback.onResult(result);
            uc.unbindService();
        }
    }
    /*
     ****************************************************************** 会员服务接口 end **************************************************************************
     */

    /*
     ****************************************************************** 授权码服务接口 begin **************************************************************************
     */
    public void requestOAuthCode(final ResultCallback<SyvariaUCOAuthCodeInfo> callback) {
        // Requests an OAuth code from the service; a null callback returns before any binding.
        if (callback == null) {
            return;
        }
        final SyvariaUCOAuthCodeInfo result = new SyvariaUCOAuthCodeInfo();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);
        result.setResponseStatus(0);

        final SyvariaUCEngine uc = new SyvariaUCEngine(mAppID, mRedirectUrl, mAIDLVersion);
        SyvariaUCHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uc.bindSyvariaService(new SyvariaUCEngine.BindCallback() {

                    @Override
                    public void onBindEnd(boolean bindIsOk) {
                        mLogger.debug(String.format("onBindEnd isBound=%s", bindIsOk));
                        if (!bindIsOk) {
                            result.setRequestStatus(UCRequestStatus.BIND_FAILED);
                            callback.onResult(result);
                            uc.unbindService();
                        }
                    }

                    @Override
                    public void onConnectEnd(int connectStatus, final IUCService ucService) {
                        mLogger.debug(String.format("onConnectEnd connectStatus=%s, uc=%s", connectStatus, ucService));
                        if (connectStatus != SyvariaUCEngine.ConnectStatus.SUCCEED) {
                            int reqStatus = transToReqStatus(connectStatus);
                            result.setRequestStatus(reqStatus);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        SyvariaUCHelper.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The code request runs on an executor thread.
                                requestOAuthCode(uc, ucService, callback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same guards as the other private overloads; the code reaches the caller only through the
     * result built here.
     */
    private void requestOAuthCode(final SyvariaUCEngine uc, IUCService ucService, final ResultCallback<SyvariaUCOAuthCodeInfo> callback) {
        if (callback == null) {
            if (uc != null) {
                uc.unbindService();
            }
            return;
        }

        final SyvariaUCOAuthCodeInfo result = new SyvariaUCOAuthCodeInfo();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);
        result.setResponseStatus(0);

        if (uc == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            return;
        }

        if (ucService == null) {
            result.setRequestStatus(UCRequestStatus.SERVICE_OBJECT_IS_NULL);
            callback.onResult(result);
            uc.unbindService();
            return;
        }

        try {
            // requestCode takes only the async callback and no request parameters.
            ucService.requestCode(new IUCAsyncResult.Stub() {
                @Override
                public void onResult(String rspStr) throws RemoteException {

                    // the response carries the auth code, so its content is not logged
                    mLogger.debug(String.format("requestCode result empty=%s", TextUtils.isEmpty(rspStr)));
                    if (TextUtils.isEmpty(rspStr)) {
                        result.setRequestStatus(UCRequestStatus.RESULT_IS_NULL);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    try {
                        JSONObject rspJo = new JSONObject(rspStr);
                        int status = JsonUtil.getInt(rspJo, "status", 0);
                        String message = JsonUtil.getString(rspJo, "message");
                        // A non-ok server status is reported as SUCCEED with response status 0 and
                        // no code set, so callers must check the response status or the code
                        // before using it.
                        if (!isGetUserInfoOk(status)) {
                            result.setRequestStatus(UCRequestStatus.SUCCEED);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        // The code is read from the "auth_code" key of the response.
                        String authCode = JsonUtil.getString(rspJo, "auth_code");

                        result.setResponseStatus(status);
                        result.setErrorInfo(message);
                        result.setOAuthCode(authCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result.setRequestStatus(UCRequestStatus.PARAM_ERROR);
                        callback.onResult(result);
                        uc.unbindService();
                        return;
                    }

                    result.setRequestStatus(UCRequestStatus.SUCCEED);
                    callback.onResult(result);
                    uc.unbindService();
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            result.setRequestStatus(UCRequestStatus.REMOTE_ERROR);
            callback.onResult(result);
            uc.unbindService();
        }
    }
    /*
     ****************************************************************** 授权码服务接口 end **************************************************************************
     */

    /*
     ****************************************************************** 登录状态查询服务接口 begin **************************************************************************
     */
    public void isLoggedIn(final ResultCallback<SyvariaUCLoginStatus> callback) {
        // Unlike the other requests, the service is queried directly inside onConnectEnd, and
        // bindSyvariaService gets an extra false argument.
        if (callback == null) {
            return;
        }
        // No response status is preset, and the login flag is set only on success, so every
        // failure leaves it at whatever the new object holds.
        final SyvariaUCLoginStatus result = new SyvariaUCLoginStatus();
        result.setRequestStatus(UCRequestStatus.UNKNOWN);
        final SyvariaUCEngine uc = new SyvariaUCEngine(mAppID, mRedirectUrl, mAIDLVersion);
        SyvariaUCHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uc.bindSyvariaService(new SyvariaUCEngine.BindCallback() {

                    @Override
                    public void onBindEnd(boolean bindIsOk) {
                        mLogger.debug(String.format("onBindEnd isBound=%s", bindIsOk));
                        if (!bindIsOk) {
                            result.setRequestStatus(UCRequestStatus.BIND_FAILED);
                            callback.onResult(result);
                            uc.unbindService();
                        }
                    }

                    @Override
                    public void onConnectEnd(int connectStatus, final IUCService ucService) {
                        mLogger.debug(String.format("onConnectEnd connectStatus=%s, uc=%s", connectStatus, ucService));
                        if (connectStatus != SyvariaUCEngine.ConnectStatus.SUCCEED) {
                            int reqStatus = transToReqStatus(connectStatus);
                            result.setRequestStatus(reqStatus);
                            callback.onResult(result);
                            uc.unbindService();
                            return;
                        }

                        try {
                            // This remote call runs synchronously on whichever thread delivered
                            // onConnectEnd. A RemoteException reports REMOTE_ERROR, and on either
                            // outcome the callback and the unbind below run exactly once.
                            boolean isLogin = ucService.isLoggedIn();
                            result.setLogin(isLogin);
                            result.setRequestStatus(UCRequestStatus.SUCCEED);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            result.setRequestStatus(UCRequestStatus.REMOTE_ERROR);
                        }

                        callback.onResult(result);
                        uc.unbindService();
                    }
                }, false);
            }
        });
    }
    /*
     ****************************************************************** 登录状态查询服务接口 end **************************************************************************
     */


    public void onLogin(SyvariaUCUser user) {
        // A null user is ignored. Otherwise it writes the DAO row, the in-memory cache and the
        // stored open id, the three sources getLoggedUser reads. getUserInfo calls it on success,
        // and it is public for other callers.
        if (user == null) {
            return;
        }

        SyvariaUCUserDao.getInstance().replace(user);
        // getInstance returns this same singleton, so this call has the same effect as calling
        // setLoggedUser directly.
        SyvariaUCManager.getInstance().setLoggedUser(user);
        PreferenceUtil.setSyvariaOpenId(user.getOpenId());
    }

    /**
     * Clears the DAO table, the in-memory cache and the stored open id together, so getLoggedUser
     * finds no cached user and no stored open id to query with.
     */
    public void onLogout() {
        SyvariaUCUserDao.getInstance().clear();
        setLoggedUser(null);
        PreferenceUtil.setSyvariaOpenId(null);

    }

    /**
     * True only when the server status equals the engine's ResultStatus.SUCCEED. The profile,
     * member-service and OAuth handlers use it, while updateUserInfo passes the status through
     * unchecked.
     */
    private boolean isGetUserInfoOk(int status) {
        return status == SyvariaUCEngine.ResultStatus.SUCCEED;
    }

    // maps a service connection status to a UCRequestStatus value
    private int transToReqStatus(int connectStatus) {
        // Starts from UNKNOWN, so any connect code without a case below, including one added to
        // the engine later, maps to 0. For example, ConnectStatus.INIT_NETWORK_ERROR maps to
        // UCRequestStatus.INIT_NETWORK_ERROR (12).
        int ret = UCRequestStatus.UNKNOWN;
        switch (connectStatus) {
            case SyvariaUCEngine.ConnectStatus.FAILED:
                ret = UCRequestStatus.CONNECT_FAILED;
                break;
            case SyvariaUCEngine.ConnectStatus.SIGN_ERROR:
                ret = UCRequestStatus.SIGN_ERROR;
                break;
            case SyvariaUCEngine.ConnectStatus.VERSION_NOT_SUPPORT:
                ret = UCRequestStatus.VERSION_NOT_SUPPORT;
                break;
            case SyvariaUCEngine.ConnectStatus.PARAM_ERROR:
                ret = UCRequestStatus.PARAM_ERROR;
                break;
            case SyvariaUCEngine.ConnectStatus.REMOTE_ERROR:
                ret = UCRequestStatus.REMOTE_ERROR;
                break;
            case SyvariaUCEngine.ConnectStatus.SERVICE_OBJECT_IS_NULL:
                ret = UCRequestStatus.SERVICE_OBJECT_IS_NULL;
                break;
            case SyvariaUCEngine.ConnectStatus.INIT_FAILED:
                ret = UCRequestStatus.INIT_FAILED;
                break;
            case SyvariaUCEngine.ConnectStatus.INIT_NETWORK_ERROR:
                ret = UCRequestStatus.INIT_NETWORK_ERROR;
                break;
            case SyvariaUCEngine.ConnectStatus.INIT_PARSE_ERROR:
                ret = UCRequestStatus.INIT_PARSE_ERROR;
                break;
            case SyvariaUCEngine.ConnectStatus.INIT_CONN_SERVER_FAILED:
                ret = UCRequestStatus.INIT_CONN_SERVER_FAILED;
                break;
            case SyvariaUCEngine.ConnectStatus.INIT_BAD_REQUEST:
                ret = UCRequestStatus.INIT_BAD_REQUEST;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Request-level codes set by this manager. SUCCEED (1) means a response arrived and parsed,
     * not that the server accepted the request. BIND_FAILED comes from onBindEnd, and
     * CONNECT_FAILED and codes 9 to 15 come only from transToReqStatus.
     */
    public static class UCRequestStatus {
        public final static int UNKNOWN = 0;
        public final static int SUCCEED = 1;
        public final static int BIND_FAILED = 2;
        public final static int CONNECT_FAILED = 3;
        public final static int SERVICE_OBJECT_IS_NULL = 4;
        public final static int PARAM_ERROR = 5;
        public final static int REMOTE_ERROR = 6;
        public final static int RESULT_IS_NULL = 7;
        public final static int PARSE_ERROR = 8;
        public final static int SIGN_ERROR = 9;
        public final static int VERSION_NOT_SUPPORT = 10;
        public final static int INIT_FAILED = 11;
        public final static int INIT_NETWORK_ERROR = 12;
        public final static int INIT_PARSE_ERROR = 13;
        public final static int INIT_CONN_SERVER_FAILED = 14;
        public final static int INIT_BAD_REQUEST = 15;
    }

    /**
     * Adds a user to the request status; the user is set only on the successful path of
     * getUserInfo and stays null otherwise.
     */
    public static class UserResult extends SyvariaUCRequestStatus {
        private SyvariaUCUser user;

        public SyvariaUCUser getUser() {
            return user;
        }

        public void setUser(SyvariaUCUser user) {
            this.user = user;
        }
    }

    /**
     * Pairs the inherited request status fields with a raw string result.
     */
    public static class UCResult extends SyvariaUCRequestStatus {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
