/*
 * Finishes a login by handing an authorization code and/or a JSON user-info string to
 * RedirectUtil.onLoginSucceed for the host activity. The public getUserInfo picks a path from
 * isExternal, returnType and whether a User is already at hand. A supplied User is serialized
 * locally; otherwise UserManager fetches the user in the background. Codes come from OAuth2Manager
 * through getCode, which may chain into confirmAuthorize. Each network step shows one
 * non-cancelable progress dialog held in mProgressDialog, and a failed step ends the chain without
 * calling onLoginSucceed.
 */
package com.syvaria.account.processor;

import android.app.Activity;
import android.os.AsyncTask;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.OAuth2Manager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.LoginConsts.LoginInfoType;
import com.syvaria.account.manager.CallerManager;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RedirectUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.component.widget.SyvariaProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoProcessor {

    /**
     * Host activity, used for strings, as the owner of dialogs and as the target given to
     * RedirectUtil on success.
     */
    private Activity mAct;
    /**
     * The dialog shown at the moment, or null; each showProgressDialog call replaces it and
     * dismissProgressDialog clears it.
     */
    private SyvariaProgressDialog mProgressDialog;

    /**
     * Sent with the authorize request; mAppId is also sent on confirmation.
     */
    private String mAppId;
    private String mRedirectUrl;

    public UserInfoProcessor(Activity act,String appId,String redirectUrl) {
        super();
        mAct = act;
        mAppId = appId;
        mRedirectUrl = redirectUrl;
    }

    /**
     * 快速登陆：0 ：直接返回 code = "" 1 ：返回code 和 userinfo 2
     * :返回userinfo ；其他值按1处理.
     * 
     * @param returnType 返回类型
     */
    public void getUserInfo(boolean isExternal, int returnType, final User user) {
        // With a User supplied, no user-info request is made; only a code request may still go to
        // the server.
        if (user != null) {
            // Non-external callers always get user info and never a code, whatever returnType is.
            if (isExternal) {
                switch (returnType) {
                    case LoginInfoType.NONE:
                        // Finishes at once with an empty, non-null code and no user info.
                        onLoginSucceed("", null, null);
                        break;
                    case LoginInfoType.USER_INFO:
                        onLoginSucceed(null, getReturnUserInfo(user), null);
                        break;
                    default:
                        // Any returnType other than NONE and USER_INFO asks for a code first, then
                        // pairs it with the local user's info.
                        getCode(new ResultCallback<String>() {
                            @Override
                            public void onResult(String code) {
                                onLoginSucceed(code,getReturnUserInfo(user), null);
                            }
                        });
                        break;
                }
            } else {
                onLoginSucceed(null, getReturnUserInfo(user), null);
            }
        } else {
            // Without a User, the user info must be fetched from the server before finishing.
            if (isExternal) {
                switch (returnType) {
                    case LoginInfoType.NONE:
                        onLoginSucceed("", null, null);
                        break;
                    case LoginInfoType.USER_INFO:
                        getUserInfo(new ResultCallback<String>() {
                            @Override
                            public void onResult(String userInfo) {
                                onLoginSucceed(null, userInfo, null);
                            }

                        });
                        break;
                    default:
                        // The requests run one after another: the user-info request starts only
                        // after a code arrives, so a failed code request skips it too.
                        getCode(new ResultCallback<String>() {
                            @Override
                            public void onResult(final String code) {
                                getUserInfo(new ResultCallback<String>() {
                                    @Override
                                    public void onResult(String userInfo) {
                                        onLoginSucceed(code, userInfo, null);
                                    }
                                });
                            }
                        });
                        break;
                }

            } else {
                getUserInfo(new ResultCallback<String>() {
                    @Override
                    public void onResult(String userInfo) {
                        onLoginSucceed(null, userInfo, null);
                    }
                });
            }
        }
    }

    private void getCode(final ResultCallback<String> onSucceed) {
        showProgressDialog(mAct.getString(R.string.logining));
        // The calling app's signature from CallerManager is sent along with the app id and
        // redirect URL.
        String md5Sign = CallerManager.getInstance().getCallingAppSign(mAct);
        OAuth2Manager.getInstance().getAuthorizeAsync(
                OAuth2Manager.ForceType.AUTO, mAppId, mRedirectUrl,
                md5Sign, new ResultCallback<OAuth2Manager.AuthorizeResult>() {
                    @Override
                    public void onResult(final OAuth2Manager.AuthorizeResult result) {

                        // The result is handled on the main thread, where the dialog is dismissed
                        // and alerts are shown.
                        AppHelper.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // If this check fails, nothing more happens here and onSucceed is
                                // never called.
                                if (RequestHelper.processSyvariaRequestStatus(result, null)) {

                                    switch (result.getResponseStatus()) {
                                        // 需要用户确认授权
                                        case SyvariaStatus.AUTHORIZE_NEED_COMFIRM: {
                                            // The code and cookies from this first step go to
                                            // confirmAuthorize, which yields the final code.
                                            confirmAuthorize(result.getAuthorizeCode(),
                                                    result.getCookies(), onSucceed);
                                            break;
                                        }
                                        // 已授权
                                        case SyvariaStatus.SEE_OTHER: {
                                            if (onSucceed != null) {
                                                onSucceed.onResult(result.getAuthorizeCode());
                                            }
                                            break;
                                        }
                                        default:
                                            AlertUtil.showErrorInfo(mAct
                                                    .getString(R.string.request_auth_error)
                                                    + result.getMessage());
                                            break;
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void getUserInfo(final ResultCallback<String> onSucceed) {
        showProgressDialog(mAct.getString(R.string.getting_user_info));
        // Fetches the current user off the main thread; onPostExecute runs back on the main
        // thread.
        new AsyncTask<Void, Void, UserManager.UserResult>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected UserManager.UserResult doInBackground(Void... arg) {
                UserManager.UserResult result = UserManager.getInstance()
                        .getUserInfo("0");
                return result;
            }

            @Override
            protected void onPostExecute(UserManager.UserResult result) {
                dismissProgressDialog();
                if (RequestHelper.processSyvariaResult(result, null)) {
                    User user = result.getUser();
                    // A successful response without a user counts as a data error, and onSucceed
                    // is skipped.
                    if (user == null) {
                        AlertUtil.showErrorInfo(R.string.data_error);
                    } else {
                        if (onSucceed != null) {
                            onSucceed.onResult(getReturnUserInfo(user));
                        }
                    }
                }
            }
        }.execute();

    }

    /**
     * Builds a JSON string with the keys account, identity_card, openid and name, e.g.
     * {"account":"a1","openid":"o1",...}; returns null only for a null user.
     */
    public static String getReturnUserInfo(User user) {
        if (user == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a missing field is absent from the
            // output rather than null.
            json.put("account", user.getAccount());
            json.put("identity_card", user.getIdCardNo());
            json.put("openid", user.getOpenId());
            json.put("name", user.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends the code and cookies from the first authorize step back with mAppId to confirm the
     * grant, then delivers the resulting code.
     */
    private void confirmAuthorize(final String xxxCode,final String cookies, final ResultCallback<String> onSucceed) {
        showProgressDialog(mAct.getString(R.string.logining));
        new AsyncTask<Void, Void, OAuth2Manager.AuthorizeResult>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected OAuth2Manager.AuthorizeResult doInBackground(Void... arg) {
                OAuth2Manager.AuthorizeResult result = OAuth2Manager.getInstance()
                        .confirmAuthorize(xxxCode, mAppId, cookies);
                return result;
            }

            @Override
            protected void onPostExecute(OAuth2Manager.AuthorizeResult result) {
                dismissProgressDialog();
                if (RequestHelper.processSyvariaRequestStatus(result, null)) {
                    // Only SEE_OTHER counts as confirmed; any other status shows an error with the
                    // server's message appended.
                    if (result.getResponseStatus() == SyvariaStatus.SEE_OTHER) {
                        if (onSucceed != null) {
                            onSucceed.onResult(result.getAuthorizeCode());
                        }
                    } else {
                        AlertUtil.showErrorInfo(mAct.getString(R.string.auth_confirm_error)
                                + result.getMessage());
                    }

                }
            }
        }.execute();
    }

    private void onLoginSucceed(String code, String userInfo, String serviceTime) {
        RedirectUtil.onLoginSucceed(mAct, code, userInfo);
    }

    private void showProgressDialog(String message) {
        // The earlier dialog is dismissed first, so at most one is held and a replaced one does
        // not stay on screen.
        dismissProgressDialog();
        mProgressDialog = new SyvariaProgressDialog(mAct);
        // Neither the back key nor an outside touch closes it, so the user waits for the request
        // to return.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        // Cleared so that a later dismiss or release does not act again on a dialog already
        // closed.
        mProgressDialog = null;
    }

    /**
     * Dismisses any dialog still shown, e.g. when the host activity ends; tasks already started
     * still run their callbacks.
     */
    public void release() {
        dismissProgressDialog();
    }
}
