/*
 * Shows how much call time the user's account has left, fetched from the shared FreeCall engine
 * each time the screen resumes. Each fetch first shows a progress dialog. The engine's callback
 * then either maps its result code to a message dialog with matching buttons or, on success,
 * writes the remaining amount into the text view. If the request cannot be sent at all, a
 * try-again dialog appears at once instead. One alert builder and one alert dialog field are
 * reused across all these paths, so each path sets content and buttons before creating the dialog.
 */
package com.syvaria.phone.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.freecall.sdk.ResultConsts;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.SettingsActivity;
import com.syvaria.phone.FreeCall;
import com.syvaria.phone.FreeCallManager;

public class WeiHuiCallTimeActivity extends BaseActivity {

    private TextView mTextCallTime;
    private ProgressDialog mProgressDialog;
    /**
     * Shared by every result branch and by the send-failure path; each sets content and an OK
     * button on it before create is called.
     */
    private SyvariaAlertDialog.Builder mBuilder;
    /**
     * Holds the most recently created alert, so button listeners that run after creation can
     * dismiss it.
     */
    private SyvariaAlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain txt_call_time, which findView looks up next. initView then
        // prepares the dialogs, so both must run before the first fetch in onResume.
        setContentView(R.layout.act_weihuicalltime);

        findView();
        initView();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate refreshes the value whenever the user returns, for
        // example after logging in from the dialog below.
        this.asyncGetUserFee();
        super.onResume();
    }

    private void findView() {
        mTextCallTime = (TextView) findViewById(R.id.txt_call_time);
        // Shows 0 until the first successful fetch replaces it.
        mTextCallTime.setText("0");
    }

    private void initView() {
        mBuilder = new SyvariaAlertDialog.Builder(this);
        mProgressDialog = new ProgressDialog(this);
        // Only the message is set here; the same dialog is shown and dismissed again on every
        // fetch.
        mProgressDialog.setMessage(this.getString(R.string.phone_weihui_call_fee_loading));
    }

    private void asyncGetUserFee() {
        // Shown before the request so the user sees it load while waiting. Each path out of this
        // method or its callback dismisses it, except when the callback finds the activity
        // finishing.
        this.mProgressDialog.show();

        // getInstance returns whatever FreeCallManager.init created, so init must have run before
        // this screen resumes. ret is false when the engine is not bound yet or the request threw
        // a RemoteException; the callback then never runs.
        boolean ret = FreeCallManager.getInstance().asyncGetUserFee(new FreeCall.IAccountFeeCallback() {
            @Override
            public void onResult(int ret, final int remain) {
                // The callback can arrive after the user has left the screen; in that case all
                // dialog work for the finishing activity is skipped.
                if (WeiHuiCallTimeActivity.this.isFinishing()) {
                    return;
                }

                WeiHuiCallTimeActivity.this.mProgressDialog.dismiss();

                // Every code except SUCCEED leaves this true, including codes that no branch
                // matches; for those, the dialog shows whatever content and buttons the shared
                // builder last held.
                boolean showDialog = true;

                // Login failure is one of two cases with a second button: OK opens the account
                // screen through an implicit intent action, and Cancel just closes the dialog.
                if (ret == ResultConsts.ERROR_LOGIN_FAILED) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_no_login));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_dialog_login), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            Intent intent = new Intent("com.syvaria.account.intent.action.USE_ACCOUNT");
                            WeiHuiCallTimeActivity.this.startActivity(intent);
                        }
                    });

                    WeiHuiCallTimeActivity.this.mBuilder.setButtonCancel(WeiHuiCallTimeActivity.this.getString(R.string.text_cancel), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            // Dismiss goes through the field, which holds the dialog created from
                            // this builder by the time the click happens.
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_ACTIVITY_FAILED) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_activity_failed));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_MAKE_CALL_FAILED) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_failed));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_CALLEE_NUMBER_INVALID) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_invalid_number));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_ENGINE_BUSY) {
                    // An engine-busy result reuses the generic error text that ERROR_UNKNOWN also
                    // shows.
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_error));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_DISCONNECTION) {
                    // A disconnection offers a shortcut to this app's SettingsActivity alongside
                    // Cancel.
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_no_intent));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_dialog_setting), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            Intent intent = new Intent(WeiHuiCallTimeActivity.this, SettingsActivity.class);
                            WeiHuiCallTimeActivity.this.startActivity(intent);
                        }
                    });

                    WeiHuiCallTimeActivity.this.mBuilder.setButtonCancel(WeiHuiCallTimeActivity.this.getString(R.string.text_cancel), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_HAVE_NO_ENOUGH_MONEY) {
                    // no call time to use
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_no_month_time));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_CALLER_PHONE_NOT_SUPPORT) {
                    // do not support caller phone number
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_caller_phone_not_support));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_CALLEE_PHONE_NOT_SUPPORT) {
                    // do not support callee phone number
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_callee_phone_not_support));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_UNKNOWN) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_error));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_NEED_ADD_AREA_CODE) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_telephone_no_area_code));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_SIM_ABSENT) {
                    // SIM-absent and airplane-mode results, like most codes here, only inform the
                    // user with a single acknowledgement button.
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_no_sim));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.ERROR_AIRPLANE_MODE) {
                    WeiHuiCallTimeActivity.this.mBuilder.setContent(WeiHuiCallTimeActivity.this.getString(R.string.phone_weihui_call_fly_mode));
                    WeiHuiCallTimeActivity.this.mBuilder.setButtonOK(WeiHuiCallTimeActivity.this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog d) {
                            WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                        }
                    });
                } else if (ret == ResultConsts.SUCCEED) {
                    // Success shows no dialog; only the text view changes.
                    showDialog = false;
                    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates, so a remain of 150 shows 2 and a remain
                            // of 59 shows 0. The update is posted to the main thread because a
                            // binder callback need not run on it.
                            WeiHuiCallTimeActivity.this.mTextCallTime.setText("" + remain / 60);
                        }
                    });
                }

                if (showDialog == true) {
                    // The dialog is stored in the field before it is shown, so the OK and Cancel
                    // listeners, which dismiss mAlertDialog, close this one.
                    WeiHuiCallTimeActivity.this.mAlertDialog = WeiHuiCallTimeActivity.this.mBuilder.create();

                    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WeiHuiCallTimeActivity.this.mAlertDialog.show();
                        }
                    });
                }

            }
        });

        // Reached right away when the request was never sent. The dialog is shown directly here,
        // without posting, because onResume runs on the main thread.
        if (ret == false) {
            this.mProgressDialog.dismiss();
            // Leaving and reopening the screen triggers a new fetch through onResume; by then the
            // bind that FreeCall restarted on this failed attempt may have finished.
            this.mBuilder.setContent(this.getString(R.string.phone_weihui_call_error_try_again_text));
            this.mBuilder.setButtonOK(this.getString(R.string.text_i_know), new SyvariaAlertDialog.IDialogClickListener() {

                @Override
                public void onClick(Dialog d) {
                    WeiHuiCallTimeActivity.this.mAlertDialog.dismiss();
                }
            });
            this.mAlertDialog = this.mBuilder.create();
            this.mAlertDialog.show();
        }
    }
}
