/*
 * Asks for a phone number, prefilled from an extra or the device's own number, and requests a
 * verification code for it on a background task. On success it opens VerifyCodeActivity for a
 * result, with a request code chosen from codeType. If the server reports the account already
 * exists, it either requests a login code (no password set) or shows an alert that returns
 * REDIRECT_TO_LOGIN to the caller. codeType, from the intent or forced by the LOGIN action, sets
 * the title, the tip, the other-login button and the request type. A RESULT_OK coming back is
 * passed up, marked REG_SUCCEED for registration, and the activity finishes.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.manager.VerifyCodeManager;
import com.syvaria.account.biz.manager.VerifyCodeManager.VerifyCodeType;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.biz.utils.StringUtil;
import com.syvaria.account.consts.LoginConsts.LoginInfoType;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.consts.UIConsts.RegResultType;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.InputMethodUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.ToastUtil;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

public class PhoneNumberActivity extends SyvariaBaseActivity {
    private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

    /**
     * type, appId, redirectUrl and returnType are read once in init and only forwarded to
     * VerifyCodeActivity or LoginActivity; type also picks the layout.
     */
    private int type;
    /**
     * Decides the title, the tip, which request code is used and whether onActivityResult marks
     * the result as a registration.
     */
    private int codeType;
    private String appId;
    private String action;
    private String redirectUrl;
    private int returnType;

    private EditText etPhone;
    private SyvariaProgressDialog mProgressDialog;
    /**
     * Held in a field so onDestroy can close it if the activity goes away while the alert is
     * showing.
     */
    private SyvariaAlertDialog mLoginAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
        // Defaults to SMS_LOGIN when the caller gives no "code_type".
        codeType = getIntent().getIntExtra("code_type", VerifyCodeType.SMS_LOGIN);
        String phone = getIntent().getStringExtra("extra_phone");
        appId = getIntent().getStringExtra("app_id");
        redirectUrl = getIntent().getStringExtra("redirect_url");
        returnType = getIntent().getIntExtra("return_type", LoginInfoType.NONE);
        action = getIntent().getAction();
        // The LOGIN action overrides any "code_type" extra, so launching with that action always
        // behaves as SMS login.
        if (StringUtil.equals(action, "com.syvaria.account.intent.action.LOGIN")) {
            codeType = VerifyCodeType.SMS_LOGIN;
        }
        switch (type) {
            case UIConsts.TYPE_BOOT:
                setContentView(R.layout.act_phone_number);
                break;
            default:
                setContentView(R.layout.act_phone_number_2);
                break;
        }
        TransparentBackgroundUtil.setTransparent(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
        header.setType(HeaderHolder.TYPE_NO_MENU);
        UiUtil.processHeader(header, type);
        Button btnOtherLogin = (Button) findViewById(R.id.btn_other_login);
        // REGISTER and any unknown value take the default branch. btnOtherLogin is made visible
        // only for SMS_LOGIN; otherwise it keeps its layout visibility.
        switch (codeType){
            case VerifyCodeType.FIND_PWD:
                header.tvTitle.setText(R.string.find_password);
                tvTip.setText(R.string.input_account_forget_pwd);
                break;
            case VerifyCodeType.SMS_LOGIN:
                header.tvTitle.setText(R.string.verify_code_login);
                btnOtherLogin.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.input_reg_phone_number);
                break;
            default:
                header.tvTitle.setText(R.string.register_syvaria_account);
                tvTip.setText(R.string.input_phone_number_tip);
                break;
        }

        // Prefill order: the "extra_phone" extra, then the device number without country code,
        // then nothing. The text is selected so typing replaces it.
        if(!TextUtils.isEmpty(phone)){
            etPhone.setText(phone);
            etPhone.selectAll();
        }else{
            String number = PhoneUtil.getLocalNumberNoCC();

                if(!TextUtils.isEmpty(number)){
                    etPhone.setText(number);
                    etPhone.selectAll();
                }

        }


        View layoutMiddle = findViewById(R.id.layout_middle);

        // Returns false so the touch is not consumed and the views still receive it after the
        // keyboard is hidden.
        layoutMiddle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
    }

    private void hideInputMethod(){

        InputMethodUtil.hideInputMethod(this);


    }

    /**
     * Only emptiness is checked here; any non-empty text, in any format, is sent as the phone.
     */
    public void onNext(View v){
        String account = etPhone.getText().toString();
        if(TextUtils.isEmpty(account)){
            ToastUtil.showTimeShort(R.string.please_input_account);
            etPhone.requestFocus();
            return;
        }
        if(!NetworkUtil.isConnected()){
            AlertUtil.showNetworkAlert(this);
            return;
        }
        getVerifyCode(account);
    }


    /**
     * Failure cases are told apart in order: a null result, a request status that is not OK
     * (transport level), the account-exists response status, and then any other server status,
     * whose message is shown.
     */
    private void getVerifyCode(final String phone) {
        showProgressDialog(getString(R.string.processing));
        new AsyncTask<Void, Void, VerifyCodeManager.RequestVerifyCodeResult>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected VerifyCodeManager.RequestVerifyCodeResult doInBackground(Void... params) {
                return VerifyCodeManager.getInstance().requestVerifyCode(codeType, phone, "0");
            }

            @Override
            protected void onPostExecute(VerifyCodeManager.RequestVerifyCodeResult result) {
                dismissProgressDialog();
                if(RequestHelper.isSyvariaResultOk(result)){
                    //成功
                    String msg = String.format(getString(R.string.request_verify_code_succeed),phone);
                    // The success notice reuses showErrorInfo, with the phone substituted into the
                    // formatted string.
                    AlertUtil.showErrorInfo(msg);
                    int requestCode;
                    // The mapping is REGISTER to REQUEST_CODE_REGISTER, FIND_PWD to
                    // REQUEST_CODE_FIND_PWD, and SMS_LOGIN or any other value to
                    // REQUEST_CODE_LOGIN. For example, a FIND_PWD launch opens VerifyCodeActivity
                    // with REQUEST_CODE_FIND_PWD.
                    switch (codeType){
                        case VerifyCodeType.REGISTER:
                            requestCode = UIConsts.REQUEST_CODE_REGISTER;
                            break;
                        case VerifyCodeType.FIND_PWD:
                            requestCode = UIConsts.REQUEST_CODE_FIND_PWD;
                            break;
                        default:
                            requestCode = UIConsts.REQUEST_CODE_LOGIN;
                            break;
                    }
                    VerifyCodeActivity.startActivityForResultAndInfo(PhoneNumberActivity.this,
                            requestCode, phone, type, codeType, appId, redirectUrl, returnType);
                }else {
                    // Checked first because the later branches read statuses from result.
                    if(result == null){
                        AlertUtil.showErrorInfo(R.string.result_is_null);
                    }else if(result.getRequestStatus() != Consts.RequestStatus.OK){
                        AlertUtil.showErrorInfo(null, RequestHelper.getRequestErrorInfo(result));
                    }else{
                        // An existing account with HasPwd.NO gets a login code sent at once; any
                        // other HasPwd value shows the alert that sends the user to login instead.
                        if(result.getResponseStatus() == SyvariaStatus.REGISTER_ACCOUNT_ERROR_EXIST){
                            //用户已经注册
                           if(result.getHasPwd() == VerifyCodeManager.HasPwd.NO) {
                               getLoginCode(phone);
                           }else {
                               showLoginAlert(PhoneNumberActivity.this,phone);
                           }

                        }else{
                            AlertUtil.showErrorInfo(null,result.getMessage());
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Only the request itself uses type 10. The request code and the type passed on to
     * VerifyCodeActivity still follow the codeType field. Errors here go to processSyvariaResult,
     * not to the branches used in getVerifyCode.
     */
    private void getLoginCode(final String phone) {
        showProgressDialog(getString(R.string.processing));
        new AsyncTask<Void, Void, VerifyCodeManager.RequestVerifyCodeResult>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected VerifyCodeManager.RequestVerifyCodeResult doInBackground(Void... params) {
                return VerifyCodeManager.getInstance().requestVerifyCode(VerifyCodeType.SMS_LOGIN, phone, "0");
            }

            @Override
            protected void onPostExecute(VerifyCodeManager.RequestVerifyCodeResult result) {
                dismissProgressDialog();
                // A null second argument is passed to processSyvariaResult. When it returns false,
                // the screen stays as it is.
                if(RequestHelper.processSyvariaResult(result,null)) {

                    //成功
                    String msg = String.format(getString(R.string.request_verify_code_succeed), phone);
                    AlertUtil.showErrorInfo(msg);
                    int requestCode;
                    switch (codeType) {
                        case VerifyCodeType.REGISTER:
                            requestCode = UIConsts.REQUEST_CODE_REGISTER;
                            break;
                        case VerifyCodeType.FIND_PWD:
                            requestCode = UIConsts.REQUEST_CODE_FIND_PWD;
                            break;
                        default:
                            requestCode = UIConsts.REQUEST_CODE_LOGIN;
                            break;
                    }
                    VerifyCodeActivity.startActivityForResultAndInfo(PhoneNumberActivity.this,
                            requestCode, phone, type, codeType, appId, redirectUrl, returnType);
                }
            }
        }.execute();
    }


    public void onCancel(View v){
        this.finish();
    }

    /**
     * Pressing OK closes the alert, sets RESULT_OK on act with REDIRECT_TO_LOGIN and the phone,
     * and finishes act. Cancel has no listener of its own. The only caller passes this activity as
     * act.
     */
    public void showLoginAlert(final Activity act, final String phone){
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(act);
        builder.setContent(act.getString(R.string.phone_already_registered_alert));
        builder.setButtonOK(act.getString(R.string.ok), new SyvariaAlertDialog.IDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dismissLoginAlertDialog();
                Intent intent = new Intent();
                intent.putExtra("reg_result_type", RegResultType.REDIRECT_TO_LOGIN);
                intent.putExtra("extra_phone", phone);
                act.setResult(RESULT_OK, intent);
                act.finish();
            }
        });
        builder.setButtonCancel(act.getString(R.string.cancel),null);
        mLoginAlertDialog = builder.create();

        showLoginAlertDialog();
    }

    /**
     * Every request code is treated alike. A null data intent is forwarded as null, and
     * REG_SUCCEED is added only when data exists and codeType is REGISTER. A non-OK result leaves
     * this screen open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
        if (resultCode == RESULT_OK) {
            if(data != null){
                if(codeType == VerifyCodeType.REGISTER) {
                    data.putExtra("reg_result_type", RegResultType.REG_SUCCEED);
                }
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Sends no phone, appId, redirect URL or return type, so init falls back to the device number,
     * null strings and LoginInfoType.NONE.
     */
    public static void startActivity(Context ctx, int type, int codeType) {
        Intent intent = new Intent(ctx, PhoneNumberActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("code_type", codeType);
        ctx.startActivity(intent);
    }

    /**
     * Sets only type, codeType and phone; appId and redirectUrl arrive as null and returnType as
     * LoginInfoType.NONE.
     */
    public static void startActivityForResult(Activity act,int requestCode, int type, int codeType, String phone){
        Intent intent = new Intent(act, PhoneNumberActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("code_type", codeType);
        intent.putExtra("extra_phone", phone);
        act.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultAndInfo(Activity act, int requestCode, int type,
                                           int codeType, String phone,String appId,String redirectUrl, int returnType){
        Intent intent = new Intent(act, PhoneNumberActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("code_type", codeType);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("app_id", appId);
        intent.putExtra("redirect_url",redirectUrl);
        intent.putExtra("return_type", returnType);
        act.startActivityForResult(intent, requestCode);
    }


    /**
     * Both dialogs are closed so neither outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        dismissLoginAlertDialog();
        super.onDestroy();
    }

    /**
     * Any previous progress dialog is closed first. The new one cannot be dismissed by back or an
     * outside touch, only by dismissProgressDialog.
     */
    private void showProgressDialog(String message) {
        dismissProgressDialog();
        mProgressDialog = new SyvariaProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        mProgressDialog = null;
    }

    private void showLoginAlertDialog(){
        AlertUtil.showDialog(mLoginAlertDialog);
    }

    /**
     * Clearing the field after dismissing means a later onDestroy passes null rather than the
     * already closed dialog.
     */
    private void dismissLoginAlertDialog(){
        AlertUtil.dismissDialog(mLoginAlertDialog);
        mLoginAlertDialog = null;
    }

    /**
     * Passes the current field text, which may be empty, and uses REQUEST_CODE_LOGIN. A RESULT_OK
     * from LoginActivity is therefore forwarded by onActivityResult like any other.
     */
    public void onOtherLogin(View v){
        LoginActivity.startActivityForResultAndInfo(this, UIConsts.REQUEST_CODE_LOGIN, type,
                appId, redirectUrl, returnType, etPhone.getText().toString());
    }

}
