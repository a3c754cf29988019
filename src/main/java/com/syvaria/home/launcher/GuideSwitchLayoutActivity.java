/*
 * Shows three launcher layout tiles, highlights the one matching the layout saved in SettingBiz
 * and lets the user move the highlight by tapping another tile. The choice lives only in
 * mLauncherLayout until the next button saves it, runs ResConfig.init and
 * PrepareTool.matchIconFontSize, and finishes with RESULT_OK. A tile click must call resetUI while
 * mLauncherLayout still holds the old choice, then change it, then call updateUI, because both
 * methods pick their tile from that field.
 */
package com.syvaria.home.launcher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.family.R;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.PrepareTool;

public class GuideSwitchLayoutActivity extends BaseActivity {

	private View mLayoutTopBar = null;
	private View mLayoutJingJian;
	private View mLayoutJingDian;
	private View mLayoutQingChun;
	private View mLayoutBtnSettingNext;
	
	private TextView mJingJianTitle;
	private TextView mJingJianDesc;
	private TextView mJingDianTitle;
	private TextView mJingDianDesc;
	private TextView mQingChunTitle;
	private TextView mQingChunDesc;
	private ImageView mImageJingJian;
	private ImageView mImageJingDian;
	private ImageView mImageQingChun;
	
	/**
	 * The choice being edited, starting from the saved layout. LAYOUT_4_1 maps to the
	 * mLayoutJingJian tile, LAYOUT_4_2 maps to mLayoutQingChun, and any other value, null
	 * included, maps to mLayoutJingDian.
	 */
	private LauncherLayout mLauncherLayout = null;
	
	private boolean mFromSetsetWizard = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_switchlayout);
		
		this.initView();
		this.bindEvent();
	}

	private void initView(){
		// getExtras() can be null even when the intent exists, so both are checked. Without extras
		// the flag stays false.
		if(this.getIntent() != null && this.getIntent().getExtras() != null){
			mFromSetsetWizard = this.getIntent().getExtras().getBoolean("fromsetsetwizard");
		}
		mLayoutTopBar = this.findViewById(R.id.layout_box_topbar);
		mLayoutJingJian = this.findViewById(R.id.layout_jingjian);
		mLayoutJingDian = this.findViewById(R.id.layout_jingdian);
		mLayoutQingChun = this.findViewById(R.id.layout_qingchun);
		
		mLayoutBtnSettingNext = this.findViewById(R.id.layout_btn_setting_next);
		
		mJingJianTitle = (TextView) this.findViewById(R.id.text_jingjian_title);
		mJingJianDesc = (TextView) this.findViewById(R.id.text_jingjian_desc);
		mJingDianTitle = (TextView) this.findViewById(R.id.text_jingdian_title);
		mJingDianDesc = (TextView) this.findViewById(R.id.text_jingdian_desc);
		mQingChunTitle = (TextView) this.findViewById(R.id.text_qingchun_title);
		mQingChunDesc = (TextView) this.findViewById(R.id.text_qingchun_desc);
		
		mImageJingJian = (ImageView) this.findViewById(R.id.image_jingjian);
		mImageJingDian = (ImageView) this.findViewById(R.id.image_jingdian);
		mImageQingChun = (ImageView) this.findViewById(R.id.image_qingchun);
		
		mLayoutTopBar.setBackgroundResource(R.drawable.contact_list_topbar_bg);
		
		mLayoutBtnSettingNext.setVisibility(View.VISIBLE);
		
		// Loaded before updateUI so the saved choice is highlighted on first display. No resetUI
		// is needed because no tile is highlighted yet.
		mLauncherLayout = SettingBiz.getInstance().getLauncherLayoutType();
		
		this.updateUI();
	}
	
	private void bindEvent(){
		mLayoutJingJian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Order matters, because resetUI uses the old value to unhighlight its tile.
				// Example: from LAYOUT_3_2, tapping here clears mLayoutJingDian, then updateUI
				// highlights mLayoutJingJian.
				resetUI();
				mLauncherLayout = LauncherLayout.LAYOUT_4_1;
				updateUI();
			}
		});
		
		mLayoutJingDian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetUI();
				mLauncherLayout = LauncherLayout.LAYOUT_3_2;
				updateUI();
			}
		});		
		
		mLayoutQingChun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetUI();
				mLauncherLayout = LauncherLayout.LAYOUT_4_2;
				updateUI();
			}
		});
		
		mLayoutBtnSettingNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The layout is stored before the two helper calls and before the activity
				// finishes, so everything after this line runs with the new choice saved.
				SettingBiz.getInstance().setLauncherLayoutType(mLauncherLayout);
				ResConfig.init(GuideSwitchLayoutActivity.this);
				
		    	PrepareTool.matchIconFontSize(GuideSwitchLayoutActivity.this);
				
				GuideSwitchLayoutActivity.this.setResult(RESULT_OK);
				GuideSwitchLayoutActivity.this.finish();
			}
		});
	}
	
	/**
	 * Gives the tile for the current mLauncherLayout its unselected look: no background, the _1
	 * image and the normal text colour. Only that tile is touched, which relies on exactly one
	 * tile being highlighted at a time.
	 */
	private void resetUI(){
		// Padding is read from mLayoutJingJian in every branch and re-applied after
		// setBackgroundResource, because setting a background can replace a view's padding with
		// the drawable's. All tiles therefore keep mLayoutJingJian's padding.
		int paddingTop = mLayoutJingJian.getPaddingTop();
		int paddingBottom = mLayoutJingJian.getPaddingBottom();
		int paddingLeft = mLayoutJingJian.getPaddingLeft();
		int paddingRight = mLayoutJingJian.getPaddingRight();
		if(mLauncherLayout == LauncherLayout.LAYOUT_4_1){
			mLayoutJingJian.setBackgroundResource(0);
			mLayoutJingJian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mImageJingJian.setBackgroundResource(R.drawable.launcher_layout_jingjian_1);
			mJingJianTitle.setTextColor(this.getResources().getColor(R.color.launcher_switch_layout_text_color));
			mJingJianDesc.setTextColor(this.getResources().getColor(R.color.launcher_switch_layout_text_color));
		}
		else if(mLauncherLayout == LauncherLayout.LAYOUT_4_2){
			mLayoutQingChun.setBackgroundResource(0);
			mLayoutQingChun.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mImageQingChun.setBackgroundResource(R.drawable.launcher_layout_qingchun_1);
			mQingChunTitle.setTextColor(this.getResources().getColor(R.color.launcher_switch_layout_text_color));
			mQingChunDesc.setTextColor(this.getResources().getColor(R.color.launcher_switch_layout_text_color));
		}
		else{
			mLayoutJingDian.setBackgroundResource(0);
			mLayoutJingDian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mImageJingDian.setBackgroundResource(R.drawable.launcher_layout_jingdian_1);
			mJingDianTitle.setTextColor(this.getResources().getColor(R.color.launcher_switch_layout_text_color));
			mJingDianDesc.setTextColor(this.getResources().getColor(R.color.launcher_switch_layout_text_color));
		}
	}
	
	/**
	 * Counterpart of resetUI with the same branch choice. The tile for mLauncherLayout gets the
	 * border background, the _2 image and the enabled text colour.
	 */
	private void updateUI(){
		// Captured before the border drawable is set, so the border's own padding does not change
		// the tile's spacing.
		int paddingTop = mLayoutJingJian.getPaddingTop();
		int paddingBottom = mLayoutJingJian.getPaddingBottom();
		int paddingLeft = mLayoutJingJian.getPaddingLeft();
		int paddingRight = mLayoutJingJian.getPaddingRight();
		if(mLauncherLayout == LauncherLayout.LAYOUT_4_1){
			mLayoutJingJian.setBackgroundResource(R.drawable.launcher_layout_bg_border);
			mLayoutJingJian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mImageJingJian.setBackgroundResource(R.drawable.launcher_layout_jingjian_2);
			mJingJianTitle.setTextColor(this.getResources().getColor(R.color.setting_desc_enable_text_color));
			mJingJianDesc.setTextColor(this.getResources().getColor(R.color.setting_desc_enable_text_color));
		}
		else if(mLauncherLayout == LauncherLayout.LAYOUT_4_2){
			mLayoutQingChun.setBackgroundResource(R.drawable.launcher_layout_bg_border);
			mLayoutQingChun.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mImageQingChun.setBackgroundResource(R.drawable.launcher_layout_qingchun_2);
			mQingChunTitle.setTextColor(this.getResources().getColor(R.color.setting_desc_enable_text_color));
			mQingChunDesc.setTextColor(this.getResources().getColor(R.color.setting_desc_enable_text_color));
		}
		else{
			mLayoutJingDian.setBackgroundResource(R.drawable.launcher_layout_bg_border);
			mLayoutJingDian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			mImageJingDian.setBackgroundResource(R.drawable.launcher_layout_jingdian_2);
			mJingDianTitle.setTextColor(this.getResources().getColor(R.color.setting_desc_enable_text_color));
			mJingDianDesc.setTextColor(this.getResources().getColor(R.color.setting_desc_enable_text_color));
		}
	}
	
}
