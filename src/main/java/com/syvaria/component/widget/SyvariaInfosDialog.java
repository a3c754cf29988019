/*
 * Shows an optional title over a list of text lines, with up to two buttons. The Builder stores
 * the title, items and button settings. show() calls init(), which inflates the layout and creates
 * one row per item through SyvariaInfosAdapter.getView. The rows are added straight into a
 * LinearLayout, and a posted task caps the list height once layout has run. Button wiring, the
 * lone-button styling and the full-width window follow the same steps as SyvariaAlertDialog.
 */
package com.syvaria.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaria.component.R;
import com.syvaria.common.v3.utils.SystemUtil;

import java.util.List;

public class SyvariaInfosDialog extends Dialog {
	
	private Context mContext;

	/**
	 * The layout references are assigned only in init(), so they are null until show() has run.
	 */
	private LinearLayout mLayoutCancel;
	
	private LinearLayout mLayoutInfos;
	
	private LinearLayout mLayoutContiner;
	
	private LinearLayout mLayoutList;
	
	private String mTitle;
	
	private List<InfoItem> mInfoItems;
	
	private SyvariaInfosAdapter mAdapter;
	
	private String mBtnOkText;
	private String mBtnCancelText;
	
	private IDialogClickListener mOkClick;
	private IDialogClickListener mCancelClick;
	
	protected SyvariaInfosDialog(Context context) {
		super(context, R.style.Component_MenuDialog);
		mContext = context;
		setCanceledOnTouchOutside(true);
	}
	
    /**
     * Each call inflates a new content view, so rows from an earlier show() are not added again to
     * the same container.
     */
    private void init() {
        setContentView(getLayoutInflater().inflate(R.layout.syvaria_widget_infos_dialog, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLayoutCancel = (LinearLayout) findViewById(R.id.layout_cancel);
        mLayoutInfos = (LinearLayout) findViewById(R.id.layout_infos);
        mLayoutContiner = (LinearLayout) findViewById(R.id.layout_continer);
        mLayoutList = (LinearLayout) findViewById(R.id.layout_list);
        
        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        
        TextView tv_title = (TextView) findViewById(R.id.text_title);
        if(!TextUtils.isEmpty(mTitle)){
        	tv_title.setText(mTitle);
        	tv_title.setVisibility(View.VISIBLE);
        } else{
        	tv_title.setVisibility(View.GONE);
        }
		
        mAdapter = new SyvariaInfosAdapter(mContext);
        mAdapter.setList(mInfoItems);
        
        // Every row is built up front with a null convertView, so nothing is recycled. The row
        // count equals the list size, or zero when the list is null.
        for(int index = 0; index < mAdapter.getCount(); index++){
        	View view = mAdapter.getView(index, null, mLayoutInfos);
        	mLayoutInfos.addView(view);
        }
        
        // measure(0, 0) passes UNSPECIFIED for both dimensions. That gives the button bar's
        // natural height before any layout pass.
        mLayoutCancel.measure(0, 0);
        final int height = mLayoutCancel.getMeasuredHeight();
        
        // Keep the list from growing past the screen height minus margins and the button bar
        mLayoutList.post(new Runnable() {
		@Override
		public void run() {
			  // This runs after the list has been laid out, so getHeight() holds its real size.
			  // Missing container params count as zero margin.
			  RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mLayoutContiner.getLayoutParams();
			  int spaceHeight = 0;
			  if(rp != null){
				  spaceHeight = rp.topMargin+rp.bottomMargin;
			  }
			  
			  // For example, a screen height of 1920 with margins of 40 and 40 and a button bar of
			  // 150 gives 1690. A list laid out at 2000 is set to 1690; one at 1200 is left alone.
			  int viewHeight = SystemUtil.getScreenHeight(mContext) - spaceHeight - height;
			  if(mLayoutList.getHeight() > viewHeight ){
				  
				  ViewGroup.LayoutParams lp = mLayoutList.getLayoutParams();
				  if(lp != null){
					  lp.height = viewHeight;
					  mLayoutList.setLayoutParams(lp);
				  }
			  }
		}
		});
		
        View layoutDevider = findViewById(R.id.layout_devider);
        
        if (!TextUtils.isEmpty(mBtnOkText)) {
            btnOk.setText(mBtnOkText);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOkClick != null) {
                        mOkClick.onClick(SyvariaInfosDialog.this);
                    }
                    dismiss();
                }
            });
            btnOk.setVisibility(View.VISIBLE);
            
            // A lone OK button gets the full-width background and the cancel text color, the same
            // as a lone cancel button below.
            if(TextUtils.isEmpty(mBtnCancelText)){
            	btnOk.setBackgroundResource(R.drawable.syvaria_common_infos_dialog_btn_full_selector);
            	btnOk.setTextColor(mContext.getResources().getColor(R.color.alert_btn_cancel_text_color));
            }
            
        } else {
            btnOk.setVisibility(View.GONE);
            // The divider only separates two buttons, so it is hidden when either one is missing.
            layoutDevider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBtnCancelText)) {
            btnCancel.setText(mBtnCancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelClick != null) {
                        mCancelClick.onClick(SyvariaInfosDialog.this);
                    }
                    dismiss();
                }
            });
            btnCancel.setVisibility(View.VISIBLE);
            
            if(TextUtils.isEmpty(mBtnOkText)){
            	btnCancel.setBackgroundResource(R.drawable.syvaria_common_infos_dialog_btn_full_selector);
            	btnCancel.setTextColor(mContext.getResources().getColor(R.color.alert_btn_cancel_text_color));
            }

        } else {
            btnCancel.setVisibility(View.GONE);
            layoutDevider.setVisibility(View.GONE);
        }
        
    }
	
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
     * Stores the reference. The rows are built from it in init(), so edits made after show() do
     * not appear.
     */
    public void setInfos(List<InfoItem> items) {
    	mInfoItems = items;
    }
	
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
	
    public static class Builder {
        private SyvariaInfosDialog dialog;

        public Builder(Context context) {
            dialog = new SyvariaInfosDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        /**
         * Returns nothing, so it cannot sit inside a chain of Builder calls.
         */
        public void setInfos(List<InfoItem> items) {
            dialog.setInfos(items);
        }
        
        public Builder setButtonOK(String text, IDialogClickListener onClick) {
            dialog.setButtonOK(text, onClick);
            return this;
        }

        public Builder setButtonCancel(String text, IDialogClickListener onClick) {
            dialog.setButtonCancel(text, onClick);
            return this;
        }

        public SyvariaInfosDialog create() {
            return dialog;
        }
        
    }
    
    /**
     * Holds one row's text. setContent changes only the item; a row already built by show() keeps
     * the old text.
     */
    public static class InfoItem {
    	
    	private String content;

    	public InfoItem(String content){
    		this.content = content;
    	}
    	
    	public String getContent() {
    		return content;
    	}

    	public void setContent(String content) {
    		this.content = content;
    	}
    	
    }
    
}
