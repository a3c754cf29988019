/*
 * A two-button confirm dialog built the same way as the alert. The nested Builder stores the
 * title, the content, and the text and listener of an OK and a Cancel button in fields. show()
 * inflates the layout, binds those fields and then widens the window to the screen width. Each
 * button runs its own optional listener and then dismisses the dialog, so the caller learns the
 * choice only through those callbacks; a touch outside closes the dialog with neither callback.
 */
package com.syvaria.common.v3.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.family.R;

public class SyvariaConfirmDialog extends Dialog {

    public static class Builder {

        /**
         * create() hands back the instance built in the Builder's constructor, not a copy, so
         * later setter calls on the Builder still take effect on the next show().
         */
        private SyvariaConfirmDialog mDialog;

        public Builder(Context context) {
            mDialog = new SyvariaConfirmDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            mDialog.setContent(content);
            return this;
        }

        public Builder setButtonOK(String text, IDialogClickListener listener) {
            mDialog.setButtonOK(text, listener);
            return this;
        }

        public Builder setButtonCancel(String text, IDialogClickListener listener) {
            mDialog.setButtonCancel(text, listener);
            return this;
        }

        public SyvariaConfirmDialog create() {
            return mDialog;
        }
    }

    public interface IDialogClickListener {
        void onClick(Dialog dialog);
    }

    private Context mContext;
    private String mTitle;
    private String mBtnCancelText;
    private String mBtnOkText;
    /**
     * Both listeners may stay null; the click handlers check before calling them.
     */
    private IDialogClickListener mOkClick;
    private IDialogClickListener mCancelClick;
    private String mContent;

    /**
     * The constructor is protected, so code outside this package and subclasses must go through
     * the Builder.
     */
    protected SyvariaConfirmDialog(Context context) {
        super(context, R.style.V3_ConfirmDialog);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Runs on every show(), so calling show() again after a dismiss re-inflates the view and
     * rebinds the current field values.
     */
    private void init() {
        ViewGroup childView = (ViewGroup) getLayoutInflater().inflate(R.layout.v3_common_widget_confirm_dialog, null);
        setContentView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnOk = (Button) childView.findViewById(com.syvaria.jlam.R.id.btn_ok);
        Button btnCancel = (Button) childView.findViewById(com.syvaria.jlam.R.id.btn_cancel);
        TextView contentText = (TextView) childView.findViewById(com.syvaria.jlam.R.id.text_alert_info);
        Log.d("TAG", "R=2131165237 btnOk=" + btnOk + " btnCancel=" + btnCancel + " textTitle=" + contentText + " childView=" + childView);
        contentText.setText(mContent);
        // The title line shows only when the builder was given a title.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView titleText = (TextView) childView.findViewById(com.syvaria.jlam.R.id.text_title);
            titleText.setText(mTitle);
            titleText.setVisibility(View.VISIBLE);
        }

        btnOk.setText(mBtnOkText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClick != null) {
                    mOkClick.onClick(SyvariaConfirmDialog.this);
                }

                dismiss();
            }
        });

        // A null cancel text leaves the button's text empty, and the click handler is attached
        // whether or not a listener was set.
        btnCancel.setText(mBtnCancelText);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the OK handler: the listener sees the dialog still open, and dismissal
                // follows unconditionally.
                if (mCancelClick != null) {
                    mCancelClick.onClick(SyvariaConfirmDialog.this);
                }

                dismiss();
            }
        });
    }

    private void setButtonOK(String text, IDialogClickListener listener) {
        mBtnOkText = text;
        this.mOkClick = listener;
    }

    private void setButtonCancel(String text, IDialogClickListener listener) {
        this.mBtnCancelText = text;
        this.mCancelClick = listener;
    }

    private void setTitle(String title) {
        this.mTitle = title;
    }

    private void setContent(String content) {
        mContent = content;
    }

    @Override
    public void show() {
        init();
        super.show();
        // Stretches the window to the screen width, read from this dialog's Context.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = SystemUtil.getScreenWidth(mContext);
        getWindow().setAttributes(params);
    }
}
