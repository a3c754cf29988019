package com.syvaria.common.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.family.R;

/**
 * 
 * FIlE:SyvariaAlertDialog.java
 * Package:com.syvaria.common.ui.base
 * Description:
 *		
 * 作用：
 *	1. 生成对话框
 * 使用方法：
 *	1. SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
 *		builder.setTitle("提示");
 *		builder.setContent("确定要删除吗？");
 *		builder.setButtonOK("确定", new IDialogClickListener(){
 *			@Override
 *			public void onClick(Dialog dialog) {
 *			
 *			}
 *		});
 *		builder.setButtonCancel("取消", null);
 *		SyvariaAlertDialog dialog = builder.create();
 *		dialog.show();
 *
 */
public class SyvariaAlertDialog extends Dialog {

	private Context mContext;
	
	private String mTitle;
	private String mContent;
	private String mBtnOkText;
	private String mBtnCancelText;
	
	private IDialogClickListener mOkClick;
	private IDialogClickListener mCancelClick;
	private View mChildView;
	
	/**
	 * Instances come from Builder. A touch outside the dialog cancels it.
	 */
	protected SyvariaAlertDialog(Context context) {
		super(context, R.style.MenuDialog);
		mContext = context;
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Runs on every show() and builds the view from the stored fields, so the setters only take
	 * effect if called before show().
	 */
	private void init() {
		View dialogView = getLayoutInflater().inflate(R.layout.widget_alert_dialog, null);
		setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Button btnOk = (Button) findViewById(com.syvaria.jlam.R.id.btn_ok);
		Button btnCancel = (Button) findViewById(com.syvaria.jlam.R.id.btn_cancel);
		
		TextView tvContent = (TextView) findViewById(com.syvaria.jlam.R.id.text_alert_info);
		
		// 设置内容
		tvContent.setText(mContent);
		// The title line shows only when the builder was given a title.
		if (!TextUtils.isEmpty(mTitle)) {
			TextView tvTitle = (TextView) findViewById(com.syvaria.jlam.R.id.text_title);
			tvTitle.setText(mTitle);
			tvTitle.setVisibility(View.VISIBLE);
		}
		// 设置子视图
		if (null != mChildView) {
			final ViewGroup childLayout = (ViewGroup) findViewById(R.id.layout_child_container);
			if (mChildView.getParent() instanceof ViewGroup) {
				((ViewGroup) mChildView.getParent()).removeView(mChildView);
			}
			childLayout.addView(mChildView);
			childLayout.setVisibility(View.VISIBLE);
		}
		// 设置确定按钮
		btnOk.setText(mBtnOkText);
		// The listener runs first, then the dialog is dismissed, even when no listener was given.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null !=  mOkClick) {
					mOkClick.onClick(SyvariaAlertDialog.this);
				}
				dismiss();
			}
		});
		// 设置取消按钮
		btnCancel.setText(mBtnCancelText);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null !=  mCancelClick) {
					mCancelClick.onClick(SyvariaAlertDialog.this);
				}
				dismiss();
			}
		});
		
	}
	
	/**
	 * 
	 * 设置确定按钮
	 * @param text : 按钮标题
	 * @param click : 点击后触发的事件
	 */
	private void setButtonOK(String text, IDialogClickListener click) {
		mBtnOkText = text;
		mOkClick = click;
	}
	/**
	 * 
	 * 设置取消按钮
	 * @param text : 按钮标题
	 * @param click : 点击后触发的事件
	 */
	private void setButtonCancel(String text, IDialogClickListener click) {
		mBtnCancelText = text;
		mCancelClick = click;
	}
	
	/**
	 * 
	 * 设置对话框标题
	 * @Title: setTitle 
	 * @param title
	 */
	private void setTitle(String title) {
		mTitle = title;
	}
	
	/**
	 * 
	 * 设置对话框内容
	 * @Title: setContent 
	 * @param content
	 */
	private void setContent(String content) {
		mContent = content;
	}
	
	/**
	 * 
	 * 增加子视图
	 * @param view : 子视图
	 */
	public void setChildView(View view) {
		// The view is added to the child container when the dialog is shown. With null, the
		// container is left untouched.
		mChildView = view;
	}
	
	
	/**
	 * init must run before super.show() so the content exists. The width is applied after showing,
	 * so the screen width replaces the window's own width.
	 */
	@Override
	public void show() {
		
		init();
		
		super.show();
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = AndroidSystemUtil.getScreenWidth(mContext);
		getWindow().setAttributes(lp);
		
	}
	
	/**
	 * 
	 * CLASSNAME:IDialogClickListener
	 * Description:对话框按钮点击回调函数
	 *
	 */
	public static interface IDialogClickListener {
		/**
		 * Receives the dialog itself, which is dismissed right after this returns.
		 */
		public void onClick(Dialog dialog);
	}
	
	
	/**
	 * 
	 * 对话框构建类，通过此类创建一个实例，显示对话框。
	 *
	 */
	public static class Builder {
		
		/**
		 * The builder owns one dialog, made in its constructor. Every setter writes into it, and
		 * create() returns that same instance each time.
		 */
		private SyvariaAlertDialog mDialog;
		
		public Builder(Context context) {
			mDialog = new SyvariaAlertDialog(context);
		}
		
		/**
		 * 
		 * 设置对话框标题
		 * @Title: setTitle 
		 * @param title
		 * @return this of current
		 */
		public Builder setTitle(String title) {
			mDialog.setTitle(title);
			return this;
		}
		
		/**
		 * 
		 * 设置对话框内容
		 * @Title: setContent 
		 * @param content
		 */
		public Builder setContent(String content) {
			mDialog.setContent(content);
			return this;
		}
		
		/**
		 * 
		 * 设置确定按钮
		 * @param text : 按钮标题
		 * @param click : 点击后触发的事件
		 * @return this of current
		 */
		public Builder setButtonOK(String text, IDialogClickListener click) {
			mDialog.setButtonOK(text, click);
			return this;
		}
		
		/**
		 * 
		 * 设置取消按钮
		 * @param text : 按钮标题
		 * @param click : 点击后触发的事件
		 * @return this of current
		 */
		public Builder setButtonCancel(String text, IDialogClickListener click) {
			mDialog.setButtonCancel(text, click);
			return this;
		}
		
		/**
		 * 
		 * 增加子视图
		 * @param view : 子视图
		 * @return this of current
		 */
		public Builder setChildView(View view) {
			mDialog.setChildView(view);
			return this;
		}
		
		/**
		 * 
		 * 创建对话框的实例
		 * @return 对话框实例
		 */
		public SyvariaAlertDialog create() {
			return mDialog;
		}
	}
}
