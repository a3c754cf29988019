/*
 * Shows a modal alert with an optional title, an optional message and up to two buttons. Callers
 * configure it through the nested Builder, whose setters only write private fields. Nothing
 * touches views until show() calls init(), which inflates the layout and turns those fields into
 * text, visibility, padding and click handlers. show() then displays the window and stretches it
 * to the full display width. Each button passes the dialog to its listener and then dismisses it,
 * and setForbidBack(true) stops the back key from closing it.
 */
package com.syvaria.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.component.R;

public class SyvariaAlertDialog extends Dialog {

	/**
	 * Texts and callbacks are read only in init(), which runs inside show(), so changes made after
	 * show() take effect only on the next show().
	 */
	private String mTitle;
	private String mContent;
	
	private String mBtnOkText;
	private String mBtnCancelText;
	
	private IDialogClickListener mOkClick;
	private IDialogClickListener mCancelClick;
	
	/**
	 * When true, a back key release is consumed without calling onBackPressed, so back cannot
	 * close the dialog.
	 */
	private boolean mForbidBack = false;
	private Context mContext;
	
	/**
	 * Touching outside the window cancels the dialog by default; instances normally come from
	 * Builder.
	 */
	protected SyvariaAlertDialog(Context context) {
		super(context, R.style.Component_MenuDialog);
		mContext = context;
		setCanceledOnTouchOutside(true);
	}
	
    /**
     * Maps the four title/message combinations onto visibility and padding. For example, a title
     * "Delete?" with an empty message hides the message view and pads the title. Setting neither
     * hides the whole title_content_part block.
     */
    private void init() {
        setContentView(getLayoutInflater().inflate(R.layout.syvaria_widget_alert_dialog, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        
        View title_content_part = findViewById(R.id.title_content_part);
        TextView tv_title = (TextView) findViewById(R.id.text_title);
        
        TextView tv_infos = (TextView) findViewById(R.id.text_alert_info);
        
        // These two spacings pad whichever text view ends up on top, so the gap above and below
        // the text is the same in every case.
        int titleTopHeight = mContext.getResources().getDimensionPixelSize(R.dimen.jj_popup_title_top_space_height);
        int titleBottomHeight = mContext.getResources().getDimensionPixelSize(R.dimen.jj_popup_title_bottom_space_height);
        
        if(!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent)){
        	
        	tv_title.setText(mTitle);
        	tv_title.setVisibility(View.VISIBLE);
        	
        	tv_infos.setText(mContent);
        	tv_infos.setVisibility(View.VISIBLE);
        	
        	tv_title.setPadding(0, titleTopHeight, 0, titleBottomHeight);
        	
        } else if(!TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mContent)){
        	
        	tv_infos.setVisibility(View.GONE);
        	
        	tv_title.setText(mTitle);
        	tv_title.setVisibility(View.VISIBLE);
        	
        	tv_title.setPadding(0, titleTopHeight, 0, titleBottomHeight);
        	
        } else if(TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent)){
        	
        	tv_title.setVisibility(View.GONE);
        	
        	tv_infos.setText(mContent);
        	tv_infos.setVisibility(View.VISIBLE);
        	
        	// With no title, the message takes the title spacing so the layout keeps the same
        	// vertical rhythm.
        	tv_infos.setPadding(0, titleTopHeight, 0, titleBottomHeight);
        	
        } else{
        	
        	title_content_part.setVisibility(View.GONE);
        	tv_title.setVisibility(View.GONE);
        	tv_infos.setVisibility(View.GONE);
        	
        }	
		
        // The divider separates two buttons, so it is hidden as soon as either button has no text.
        View layoutDevider = findViewById(R.id.layout_devider);
        
        if (!TextUtils.isEmpty(mBtnOkText)) {
            btnOk.setText(mBtnOkText);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOkClick != null) {
                        mOkClick.onClick(SyvariaAlertDialog.this);
                    }
                    // The listener runs before dismiss(), so the callback sees the dialog still
                    // showing.
                    dismiss();
                }
            });
            btnOk.setVisibility(View.VISIBLE);
            
            // With OK as the only button, it gets the same background and text color a lone cancel
            // button gets below.
            if(TextUtils.isEmpty(mBtnCancelText)){
            	btnOk.setBackgroundResource(R.drawable.syvaria_common_menu_dialog_btn_cancel_bg_selector);
            	btnOk.setTextColor(mContext.getResources().getColor(R.color.jj_popup_item_text_font_color));
            }
            
        } else {
            btnOk.setVisibility(View.GONE);
            layoutDevider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBtnCancelText)) {
            btnCancel.setText(mBtnCancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelClick != null) {
                        mCancelClick.onClick(SyvariaAlertDialog.this);
                    }
                    dismiss();
                }
            });
            btnCancel.setVisibility(View.VISIBLE);
            
            if(TextUtils.isEmpty(mBtnOkText)){
            	btnCancel.setBackgroundResource(R.drawable.syvaria_common_menu_dialog_btn_cancel_bg_selector);
            	btnCancel.setTextColor(mContext.getResources().getColor(R.color.jj_popup_item_text_font_color));
            }

        } else {
            btnCancel.setVisibility(View.GONE);
            layoutDevider.setVisibility(View.GONE);
        }
        
    }

	/**
	 * Only a tracked, uncanceled back release is handled, and it returns true even when back is
	 * forbidden, so no other handler sees it. Every other key returns false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
	            && !event.isCanceled()) {
	        if (!mForbidBack) {
	            onBackPressed();
	        }
	        return true;
	    }
	    return false;
	}
	
    /**
     * Private setters are reached only through Builder, which as a nested class can call them.
     */
    private void setButtonOK(String text, IDialogClickListener onClick) {
        mBtnOkText = text;
        mOkClick = onClick;
    }

    private void setButtonCancel(String text, IDialogClickListener onClick) {
        mBtnCancelText = text;
        mCancelClick = onClick;
    }
	
    private void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Unlike the other setters, this one is public and can be called on the dialog directly before
     * show().
     */
    public void setContent(String msg) {
        mContent = msg;
    }
	
    private void setForbidBack(boolean isForbid) {
        mForbidBack = isForbid;
    }

    /**
     * init() must run before super.show() so the views exist. The width is set afterwards through
     * the window attributes. For example, on a 1080-pixel-wide display the window becomes 1080 px
     * wide whatever the theme sets. A second show() inflates a fresh layout from the current
     * fields.
     */
    @Override
    public void show() {
        init();
        super.show();
        
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(params);
    }
	
    public static interface IDialogClickListener {
        public void onClick(Dialog dialog);
    }
	
    /**
     * Creates the dialog in its constructor. Each setter writes into that one instance and returns
     * the Builder for chaining. create() hands back the same instance every time.
     */
    public static class Builder {
        private SyvariaAlertDialog dialog;

        public Builder(Context context) {
            dialog = new SyvariaAlertDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setContent(String msg) {
            dialog.setContent(msg);
            return this;
        }

        public Builder setButtonOK(String text, IDialogClickListener onClick) {
            dialog.setButtonOK(text, onClick);
            return this;
        }

        public Builder setButtonCancel(String text, IDialogClickListener onClick) {
            dialog.setButtonCancel(text, onClick);
            return this;
        }

        public Builder setForbidBack(boolean isForbid) {
            dialog.setForbidBack(isForbid);
            return this;
        }

        public SyvariaAlertDialog create() {
            return dialog;
        }
    }
}
