/*
 * Lets the user pick one of three home-screen layouts and save it. Each tile maps to a
 * LauncherLayout value: JingJian to LAYOUT_4_1, JingDian to LAYOUT_3_2, QingChun to LAYOUT_4_2.
 * The pending choice lives in mLauncherLayout and starts from the stored setting. A tap clears the
 * highlight of the current choice with resetUI, stores the new value, then highlights it with
 * updateUI. Nothing is saved until the OK button writes the value to SettingBiz and asks
 * LauncherModel to restart the launcher.
 */
package com.syvaria.home.launcher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.family.R;
import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.biz.SettingBiz;

public class SwitchLayoutActivity extends BaseActivity {
	/**
	 * The choice shown on screen; it differs from the stored setting until OK is pressed.
	 */
	private LauncherLayout mLauncherLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_switchlayout);

		// initView must run first because bindEvent attaches listeners to the views it looks up.
		initView();
		bindEvent();
	}

	private View mLayoutTopBar = null;
	private View mLayoutBtnOk = null;

	private View mLayoutJingJian = null;
	private TextView mJingJianTitle = null;
	private TextView mJingJianDesc = null;
	private ImageView mImageJingJian = null;

	private View mLayoutJingDian = null;
	private TextView mJingDianTitle = null;
	private TextView mJingDianDesc = null;
	private ImageView mImageJingDian = null;

	private View mLayoutQingChun = null;
	private TextView mQingChunTitle = null;
	private TextView mQingChunDesc = null;
	private ImageView mImageQingChun = null;

	private void initView() {
		mLayoutTopBar = findViewById(R.id.layout_box_topbar);
		mLayoutJingJian = findViewById(R.id.layout_jingjian);
		mLayoutJingDian = findViewById(R.id.layout_jingdian);
		mLayoutQingChun = findViewById(R.id.layout_qingchun);
		mLayoutBtnOk = findViewById(R.id.layout_btn_sel_ok);

		mJingJianTitle = (TextView) findViewById(R.id.text_jingjian_title);
		mJingJianDesc = (TextView) findViewById(R.id.text_jingjian_desc);
		mJingDianTitle = (TextView) findViewById(R.id.text_jingdian_title);
		mJingDianDesc = (TextView) findViewById(R.id.text_jingdian_desc);
		mQingChunTitle = (TextView) findViewById(R.id.text_qingchun_title);
		mQingChunDesc = (TextView) findViewById(R.id.text_qingchun_desc);

		mImageJingJian = (ImageView) findViewById(R.id.image_jingjian);
		mImageJingDian = (ImageView) findViewById(R.id.image_jingdian);
		mImageQingChun = (ImageView) findViewById(R.id.image_qingchun);

		mLayoutTopBar.setBackgroundResource(R.drawable.setting_topbar_bg);
		mLayoutBtnOk.setVisibility(View.VISIBLE);

		// Reading the stored type before updateUI makes the saved layout the one highlighted when
		// the screen opens.
		mLauncherLayout = SettingBiz.getInstance().getLauncherLayoutType();
		updateUI();
	}

	private void bindEvent() {
		mLayoutJingJian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// resetUI must run while mLauncherLayout still holds the old value, because it
				// un-highlights whichever tile that value selects.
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

		mLayoutBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving happens only here; leaving the screen another way discards the pending
				// choice.
				SettingBiz.getInstance().setLauncherLayoutType(mLauncherLayout);
				LauncherModel.getInstance().onRestartLauncher();
			}
		});
	}

	/**
	 * Picks the tile to clear from mLauncherLayout with the same branches as updateUI, so any
	 * value other than LAYOUT_4_1 or LAYOUT_4_2 falls to the JingDian tile. It removes the border,
	 * shows the first image variant and restores the normal text color.
	 */
	private void resetUI() {
		// The padding is read before any background change, since setting a background drawable
		// can replace a view's padding with the drawable's own. It is taken from the JingJian tile
		// and reapplied to whichever tile changes, so all three tiles are expected to share one
		// padding.
		int paddingTop = mLayoutJingJian.getPaddingTop();
		int paddingBottom = mLayoutJingJian.getPaddingBottom();
		int paddingLeft = mLayoutJingJian.getPaddingLeft();
		int paddingRight = mLayoutJingJian.getPaddingRight();

		if(mLauncherLayout == LauncherLayout.LAYOUT_4_1) {
			mLayoutJingJian.setBackgroundResource(0);
			mLayoutJingJian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			mImageJingJian.setBackgroundResource(R.drawable.launcher_layout_jingjian_1);
			mJingJianTitle.setTextColor(getResources().getColor(R.color.launcher_switch_layout_text_color));
			mJingJianDesc.setTextColor(getResources().getColor(R.color.launcher_switch_layout_text_color));
		}else if(mLauncherLayout == LauncherLayout.LAYOUT_4_2) {
			mLayoutQingChun.setBackgroundResource(0);
			mLayoutQingChun.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			mImageQingChun.setBackgroundResource(R.drawable.launcher_layout_qingchun_1);
			mQingChunTitle.setTextColor(getResources().getColor(R.color.launcher_switch_layout_text_color));
			mQingChunDesc.setTextColor(getResources().getColor(R.color.launcher_switch_layout_text_color));
		}else {
			mLayoutJingDian.setBackgroundResource(0);
			mLayoutJingDian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			mImageJingDian.setBackgroundResource(R.drawable.launcher_layout_jingdian_1);
			mJingDianTitle.setTextColor(getResources().getColor(R.color.launcher_switch_layout_text_color));
			mJingDianDesc.setTextColor(getResources().getColor(R.color.launcher_switch_layout_text_color));
		}
	}

	/**
	 * Highlights the tile for mLauncherLayout: border background, second image variant and the
	 * enabled text color. As in resetUI, the final else covers LAYOUT_3_2 and any other value, and
	 * the padding is saved first and put back after the background change.
	 */
	private void updateUI() {
		int paddingTop = mLayoutJingJian.getPaddingTop();
		int paddingBottom = mLayoutJingJian.getPaddingBottom();
		int paddingLeft = mLayoutJingJian.getPaddingLeft();
		int paddingRight = mLayoutJingJian.getPaddingRight();

		if(mLauncherLayout == LauncherLayout.LAYOUT_4_1) {
			mLayoutJingJian.setBackgroundResource(R.drawable.launcher_layout_bg_border);
			mLayoutJingJian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			mImageJingJian.setBackgroundResource(R.drawable.launcher_layout_jingjian_2);
			mJingJianTitle.setTextColor(getResources().getColor(R.color.setting_desc_enable_text_color));
			mJingJianDesc.setTextColor(getResources().getColor(R.color.setting_desc_enable_text_color));
		}else if(mLauncherLayout == LauncherLayout.LAYOUT_4_2) {
			mLayoutQingChun.setBackgroundResource(R.drawable.launcher_layout_bg_border);
			mLayoutQingChun.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			mImageQingChun.setBackgroundResource(R.drawable.launcher_layout_qingchun_2);
			mQingChunTitle.setTextColor(getResources().getColor(R.color.setting_desc_enable_text_color));
			mQingChunDesc.setTextColor(getResources().getColor(R.color.setting_desc_enable_text_color));
		}else {
			mLayoutJingDian.setBackgroundResource(R.drawable.launcher_layout_bg_border);
			mLayoutJingDian.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			mImageJingDian.setBackgroundResource(R.drawable.launcher_layout_jingdian_2);
			mJingDianTitle.setTextColor(getResources().getColor(R.color.setting_desc_enable_text_color));
			mJingDianDesc.setTextColor(getResources().getColor(R.color.setting_desc_enable_text_color));
		}
	}
}
