/*
 * Shows a one-button alert built through its nested Builder, which creates the dialog at once and
 * only stores title, content, button text and listener in its fields. Nothing is drawn until
 * show(), which calls init() to inflate the layout and bind those fields, then widens the window
 * to the screen width. Tapping the button runs the listener, if any, and always dismisses.
 */
package com.syvaria.v3.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.v3.R;
import com.syvaria.v3.utils.SystemUtil;

public class SyvariaAlertDialog extends Dialog{
	
	private static final String TAG = "SyvariaAlertDialog";
	/**
	 * 对话框监听
	 */
	public interface IDialogClickListener{
		public void onClick(final Dialog d);
	}
	
	/**
	 * Forwards each setter to the one dialog made in the constructor, so every create() call
	 * returns that same instance.
	 */
	public static class Builder{
		private SyvariaAlertDialog mDialog = null;
		public Builder(Context c){
			mDialog = new SyvariaAlertDialog(c);
		}
		
		public Builder setTitle(String title){
			mDialog.setTitle(title); 
			return this;
		}
		
		public Builder setContent(String content){
			mDialog.setContent(content);
			return this;
		}
		
	    public Builder setButtonOK(String text, IDialogClickListener listener){
	    	mDialog.setButtonOK(text, listener);
	    	return this;
		}
	    
	    public SyvariaAlertDialog create(){
	    	return mDialog;
	    }
	}
	
	private Context mContext = null;
	private String mTitle;
	private String mContent;
	private String mBtnOkText;
	private IDialogClickListener mOkClick = null;
	
	/**
	 * Touching outside the dialog cancels it without calling the OK listener.
	 */
	protected SyvariaAlertDialog(Context context) {
		super(context, R.style.v3_style_dialog);
		mContext = context;
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Re-inflates and rebinds on every show(), so values set between two shows appear on the next
	 * one.
	 */
	private void init(){
		ViewGroup view = (ViewGroup)getLayoutInflater().inflate(R.layout.v3_layout_alert_dialog, null);
		this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btnOK = (Button)view.findViewById(R.id.v3_id_btn_ok);
		TextView titleView = (TextView)view.findViewById(R.id.v3_id_text_alert_info);
		titleView.setText(mContent);
		// The title line shows only when the builder was given a title.
		if (!TextUtils.isEmpty(mTitle)) {
			TextView titleText = (TextView)view.findViewById(R.id.v3_id_text_title);
			titleText.setText(mTitle);
			titleText.setVisibility(View.VISIBLE);
		}
		btnOK.setText(mBtnOkText);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null listener still lets the button close the dialog.
				if(mOkClick != null)
					mOkClick.onClick(SyvariaAlertDialog.this);
				dismiss();
			}
		});
		
		
		
	}
	private void setButtonOK(String text, IDialogClickListener listener){
		mBtnOkText = text;
		mOkClick = listener;
	}
	private void setTitle(String title){
		mTitle = title;
	}
	private void setContent(String content){
		mContent = content;
	}
	
	@Override
	public void show() {
		init();
		super.show();
		// Widens the window to the screen width once it is shown; the height stays what the layout
		// wraps to.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = SystemUtil.getScreenWidth(mContext);
		this.getWindow().setAttributes(params);
	}
	

}
