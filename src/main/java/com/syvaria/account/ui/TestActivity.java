/*
 * Developer screen whose click handlers each run one account, OAuth, charge-card, SMS-registration
 * or dialog feature on its own. Most network handlers follow the same shape: show a non-cancelable
 * progress dialog, run the request in an AsyncTask's doInBackground, then dismiss the dialog and
 * report the outcome on the UI thread. The SMS-registration test keeps a WebSocketEngine in the ws
 * field, builds it on an executor thread, and reacts to status messages from the server by sending
 * the SIM operator, sending an SMS, or saving the open id and cookies to preferences. Listener
 * callbacks show text through showErrorInfo, which posts to the main handler, and onDestroy closes
 * the alert dialog and the socket.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BizHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.engine.WebSocketEngine;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.OAuth2Manager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.AESUtil;
import com.syvaria.account.biz.utils.AppSignUtil;
import com.syvaria.account.biz.utils.SyvariaStorage;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.utils.SmsUtil;
import com.syvaria.account.biz.vo.HttpRequestParam;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.SmsRegStatus;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.ui.charge.BeMemberActivity;
import com.syvaria.account.ui.charge.CaptureActivity;
import com.syvaria.account.ui.charge.ChargeCardDetailActivity;
import com.syvaria.account.ui.charge.ChargeResultActivity;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.InputMethodUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.alertcenter.TestAlertCenterActivity;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.FileUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestActivity extends Activity {

    private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());

    /**
     * etSign shows the computed app signature and is the target of the focus test; etCardNumber
     * supplies the card number for onCharge.
     */
    private EditText etSign;
    private EditText etCardNumber;
    /**
     * Created on the first testRegWithSms tap and reused afterwards. It is touched from executor
     * and listener threads and is disconnected in onDestroy.
     */
    private WebSocketEngine ws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_account);

        etSign = (EditText)findViewById(R.id.et_sign);
        etCardNumber = (EditText)findViewById(R.id.et_card_number);
    }

    /**
     * The dialog is shown before the task starts and dismissed in onPostExecute, so it covers the
     * whole background request.
     */
    public void onOAuthLogin(View v) {
        final SyvariaProgressDialog pd = new SyvariaProgressDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.logining));
        pd.show();

        new AsyncTask<Void, Void, OAuth2Manager.AuthorizeResult>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected OAuth2Manager.AuthorizeResult doInBackground(Void... params) {
                // The signature is computed in the background and passed to getAuthorize along
                // with ForceType.AUTO and two empty strings.
                String md5Sign = AppSignUtil.getSignResult(TestActivity.this);
                OAuth2Manager.AuthorizeResult r = OAuth2Manager.getInstance().getAuthorize(OAuth2Manager.ForceType.AUTO, "", "", md5Sign);
                return r;
            }

            @Override
            protected void onPostExecute(OAuth2Manager.AuthorizeResult result) {
                pd.dismiss();

                // The activity finishes only on success; otherwise only the dialog is dismissed
                // here.
                if(RequestHelper.processSyvariaResult(result, null)) {
                    AlertUtil.showErrorInfo(R.string.modify_succeed);
                    TestActivity.this.finish();
                }
            }
        }.execute();
    }

    public void onGetSign(View v) {
        String md5Sign = AppSignUtil.getSignResult(this);
        etSign.setText(md5Sign);
    }

    /**
     * find() locates the first run of four or more digits; in this body that is 109827, because
     * 563 has only three digits.
     */
    public void onRegex(View v) {
        String body = "极简时代ds563fsdf109827";
        String pattern = "\\d{4,}";
        Pattern subjectPattern = Pattern.compile(pattern);
        Matcher mathcer = subjectPattern.matcher(body);
        mathcer.find();
    }

    public void onScan(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        this.startActivity(intent);
    }

    public void onTestAlertCenter(View v) {
        Intent intent = new Intent(this, TestAlertCenterActivity.class);
        this.startActivity(intent);
    }

    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, TestActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Checks a fixed card number and shows the success text only when both the request and the
     * card status are OK; any other outcome just closes the dialog.
     */
    public void onCheckCard(View v) {
        final SyvariaProgressDialog pd = new SyvariaProgressDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.processing));
        pd.show();

        new AsyncTask<Void, Void, RequestResult>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected RequestResult doInBackground(Void... params) {
                RequestResult r = ChargeManager.getInstance().checkChargeCard("s4sdsd433df");
                return r;
            }

            @Override
            protected void onPostExecute(RequestResult result) {
                pd.dismiss();

                if(RequestHelper.isSyvariaRequestResultOk(result)) {
                    if(ChargeManager.isCheckCardStatusOk(result.getResponseStatus())) {
                        AlertUtil.showErrorInfo(R.string.succeed);
                    }
                }
            }
        }.execute();
    }

    public void onBeMember(View v) {
        // Launches with request code 3 and the two fixed arguments passed through as they are.
        BeMemberActivity.startActivityForResult(this, 3, 1, true);
    }

    public void onCharge(View v) {
        String no = etCardNumber.getText().toString();
        // Empty input is ignored and no request is made.
        if(!TextUtils.isEmpty(no)) {
            charge(no);
        }
    }

    /**
     * Result handling has three branches: a good request with a good card status opens the card
     * detail screen, a good request with a bad status opens the result screen with false, and a
     * failed request shows the error text. Both screens use request code 3, and no progress dialog
     * is shown.
     */
    private void charge(final String cardNumber) {
        new AsyncTask<Void, Void, RequestResult>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected RequestResult doInBackground(Void... params) {
                RequestResult r = ChargeManager.getInstance().checkChargeCard(cardNumber);
                return r;
            }

            @Override
            protected void onPostExecute(RequestResult result) {
                if(RequestHelper.isSyvariaRequestResultOk(result)) {
                    if(ChargeManager.isCheckCardStatusOk(result.getResponseStatus())) {
                        ChargeCardDetailActivity.startActivityForResult(TestActivity.this, 3, cardNumber, 2);
                    } else {
                        ChargeResultActivity.startActivityForResult(TestActivity.this, 3, 0, 2, false);
                    }
                } else {
                    AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
                }
            }
        }.execute();
    }

    public void onGetMemberInfo(View v) {

        final SyvariaProgressDialog pd = new SyvariaProgressDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.loading));
        pd.show();

        new AsyncTask<Void, Void, ChargeManager.MemberInfoResult>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ChargeManager.MemberInfoResult doInBackground(Void... params) {
                ChargeManager.MemberInfoResult result = ChargeManager.getInstance().getMemberInfo();
                return result;
            }

            @Override
            protected void onPostExecute(ChargeManager.MemberInfoResult result) {
                pd.dismiss();
                // Success is judged from the request result alone; the member info itself is not
                // read.
                if(RequestHelper.isSyvariaRequestResultOk(result)) {
                    AlertUtil.showErrorInfo(R.string.succeed);
                } else {
                    AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
                }
            }
        }.execute();
    }

    /**
     * Focus is requested first, and the input method is shown 100 ms later through the view's
     * queue so the focus change has been handled before the keyboard is requested.
     */
    public void onRequestFocus(View v) {
        etSign.requestFocus();
        etSign.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showInputMethod(etSign);
            }
        },100);
    }

    public void testSaveOpenId(View v) {
        UserManager.getInstance().saveOpenId(Consts.RoleType.PARENT, "test1");
    }

    /**
     * Checks each storage path in order for the hidden temp file and stops at the first one with
     * non-empty content; with no paths or no content the method returns without logging.
     */
    public void testAESDecrpt(View v) {
        String content = null;
        List<String> paths = SyvariaStorage.getPaths();
        if(paths == null || paths.size() <= 0) {
            return;
        }
        for(String path : paths) {
            String fileName  = path + "/.jjtmp_r0";
            content = FileUtil.readToString(fileName);
            if(!TextUtils.isEmpty(content)) {
                break;
            }
        }
        if(!TextUtils.isEmpty(content)) {
            String result = null;
            // A decryption exception leaves result null, which String.valueOf logs as the text
            // null.
            try {
                result = AESUtil.decrypt("AES_KEY_PLACEHOLDER", content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("testAESDecrpt", String.valueOf(result));
        }
    }


    public void testUseSyvariaAccount(View v) {
        // Opens the account-choice screen for a result in TYPE_BOOT mode.
        UseSyvariaAccountActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_USE_SYVARIA_ACCOUNT, UIConsts.TYPE_BOOT);
    }


    public void testRegWithSms(View v) {
        // The engine is built and connected on the executor instead of the UI thread.
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The listener is attached only when the engine is first built, so later taps
                // reuse the same callbacks.
                if(ws == null) {
                    ws = new WebSocketEngine("wss://accounts.example/tel_regist", BizHelper.genSyvariaHeader2(), new WebSocketEngine.Listener() {
                        @Override
                        public void onMessage(String message) {
                            // Each raw message is shown before parsing; a parse failure leaves
                            // json null and the message is otherwise ignored.
                            showErrorInfo(String.format("短信注册，收到消息：%s", message));
                            JSONObject json = null;
                            try {
                                json = JSON.parseObject(message);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if(json != null) {
                                // fastjson's getIntValue yields 0 for a missing status, which then
                                // falls to whichever case matches 0 or to default.
                                int status = json.getIntValue("status");
                                switch (status) {
                                    case SmsRegStatus.CODE_OK:
                                        // Maps the SIM operator to a two-letter code; an operator
                                        // outside the three cases sends nothing back.
                                        int op = PhoneUtil.getSimOperator(TestActivity.this);
                                        String sp = null;
                                        switch (op) {
                                            case PhoneUtil.Operator.YD:
                                                sp = "YD";
                                                break;

                                            case PhoneUtil.Operator.LT:
                                                sp = "LT";
                                                break;

                                            case PhoneUtil.Operator.DX:
                                                sp = "DX";
                                                break;
                                        }
                                        if(sp != null) {
                                            if(ws != null) {
                                                ws.send("sp=" + sp);
                                            }
                                        }
                                        break;
                                    case SmsRegStatus.SP_OK:
                                        // The server supplies the number and content of the SMS to
                                        // send, and it is sent only when both are non-empty.
                                        String spNumber = json.getString("sp");
                                        String code = json.getString("code");
                                        if(!TextUtils.isEmpty(spNumber) && !TextUtils.isEmpty(code)) {
                                            SmsUtil.sendSms(TestActivity.this, spNumber, code);
                                        }
                                        break;
                                    // REG_OK and PHONE_NUMBER_USED are handled alike: both store
                                    // the open id as the logged user and save the cookies.
                                    case SmsRegStatus.REG_OK:
                                        logger.debug("testRegWithSms, reg succeed");
                                        //两个全部保存
                                        PreferenceUtil.setLoggedUserId(json.getString("openid"));
                                        saveCookies(json.getJSONArray("cookies"));
                                        break;
                                    case SmsRegStatus.PHONE_NUMBER_USED:
                                        logger.debug("testRegWithSms, PHONE_NUMBER_USED");
                                        //登录成功
                                        String openId = null;
                                        openId = json.getString("openid");
                                        PreferenceUtil.setLoggedUserId(openId);

                                        saveCookies(json.getJSONArray("cookies"));
                                        break;
                                    case SmsRegStatus.NOT_ANSWER:
                                        logger.debug("testRegWithSms, NOT_ANSWER");
                                        break;

                                    default:
                                        logger.debug("testRegWithSms onMessage, unknown status, " + status);
                                }
                            }

                        }

                        @Override
                        public void onError(Exception error) {
                            showErrorInfo(String.format("短信注册，异常：%s", error));

                            error.printStackTrace();
                            logger.debug("testRegWithSms onError");
                        }

                        @Override
                        public void onDisconnect(int code, String reason) {
                            showErrorInfo(String.format("短信注册，断开连接, %s", "wss://accounts.example/tel_regist"));
                            logger.debug("testRegWithSms，onDisconnect");
                        }

                        @Override
                        public void onConnect() {
                            showErrorInfo(String.format("短信注册，连接到服务器, %s", "wss://accounts.example/tel_regist"));
                            logger.debug("testRegWithSms，onConnect");
                        }
                    });
                }
                // A connected engine is dropped first, so each tap starts a new connection.
                if(ws.isConnected()) {
                    ws.disconnect();
                }
                ws.connect();
            }
        });
    }

    /**
     * Joins the cookies into one header-style string, e.g. [{name:a,value:1},{name:b,value:2}]
     * becomes "a=1; b=2; " with a trailing separator. Entries with an empty name or value are
     * skipped, so if every entry is skipped an empty string is stored. A null or empty array
     * leaves the stored cookie as it was.
     */
    private void saveCookies(JSONArray arr) {
        if(arr == null || arr.size() <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < arr.size(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            String name = obj.getString("name");
            String value = obj.getString("value");
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            String valueStr = name + "=" + value + "; ";
            sb.append(valueStr);
        }

        PreferenceUtil.setSyvariaCookie(sb.toString());
    }

    /**
     * Posts to the main handler because the WebSocket callbacks that call this run on other
     * threads.
     */
    private void showErrorInfo(final String message) {
        AppHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertUtil.showErrorInfo(message);
            }
        });
    }

    public void testLogout(View v) {
        // Logs out, passing false as the only argument.
        UserManager.getInstance().logout(false);
    }

    public void testGetUserInfo(View v) {
        UserManager.getInstance().getUserInfo("");
    }


    /**
     * The "known" alert; at most one at a time, and null when none is showing.
     */
    private SyvariaAlertDialog mPwdAlertDialog;

    @Override
    protected void onDestroy() {
        // Closes the alert and the SMS-registration socket before the activity is destroyed.
        dismissPwdAlertDialog();
        if(ws != null) {
            ws.disconnect();
        }
        super.onDestroy();
    }

    public void testRegSucceed(View v) {
        // Phone 123, a null password, TYPE_BOOT and FAST_REG give the boot layout, a blank
        // password and no login step before the user-info fetch.
        RegSucceedActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_REGISTER_SUCCEED, "123", null,
                UIConsts.TYPE_BOOT, RegSucceedActivity.RegType.FAST_REG);
    }

    public void testKnownAlert(View v) {
        showPwdAlertDialog();
    }

    private void showPwdAlertDialog() {
        // Any earlier alert is dismissed first; the OK button dismisses this one and clears the
        // field through the same method.
        dismissPwdAlertDialog();

        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);

        builder.setContent(getString(R.string.no_pwd_alert));
        builder.setButtonOK(getString(R.string.known), new SyvariaAlertDialog.IDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dismissPwdAlertDialog();
            }
        });

        mPwdAlertDialog = builder.create();
        AlertUtil.showDialog(mPwdAlertDialog);
    }

    private void dismissPwdAlertDialog() {
        AlertUtil.dismissDialog(mPwdAlertDialog);
        mPwdAlertDialog = null;
    }

    public void testCookie(View v) {
        // Sends a GET with the header from genSyvariaHeader and a null callback.
        HttpRequestParam param = new HttpRequestParam(
                "http://accounts.example/",
                HttpRequestParam.Action.GET,
                BizHelper.genSyvariaHeader(),
                null);
        BizHelper.httpRequest(param, null);
    }
}
