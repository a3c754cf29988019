/*
 * Sets up a shared title bar from a TitleBarMode that the subclass supplies. onCreate stores
 * obtainMode(). initView finds the bar root and its left, centre and right slots, each a frame
 * holding a text view and an image view. loadDataAndShowUi then applies the background, the bar's
 * visibility and each slot's content. loadDataAndShowUi reads mMode and every view field, so it
 * needs onCreate and initView to have run first.
 */
package com.syvaria.familygallery.ec.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.gallery.utils.TransparentBackgroundUtil;
import com.jaldevik.susiejar.interfac.TrilogyInterface;

public abstract class TitleBarActivity extends BaseActivity implements
		TrilogyInterface {

	/**
	 * gone hides a slot or the whole bar, visible_tv shows only the slot's text, and visible_iv
	 * shows only its image. display shows the slot but leaves the visibility of its text and image
	 * unchanged.
	 */
	public enum TitleBarModel {
		display, gone, visible_tv, visible_iv
	}
	private TitleBarMode mMode;
	private LinearLayout mLlRootLayout;
	private FrameLayout mFlLeftLayout;
	private TextView mTvLeftInfo;
	private ImageView mIvLeftMenu;
	private FrameLayout mFlCentreLayout;
	private TextView mTvCentreInfo;

	public TextView getTvCenterInfo() {
		return mTvCentreInfo;
	}

	private ImageView mIvCentreMenu;
	private FrameLayout mFlRightLayout;
	private TextView mTvRightInfo;
	private ImageView mIvRightMenu;

	public ImageView getRightMenu() {
		return mIvRightMenu;
	}

	public TextView getRightInfo() {
		return mTvRightInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseActivity has set up its shared fields, so obtainMode can use them.
		mMode = obtainMode();
	}

	protected abstract TitleBarMode obtainMode();

	@Override
	public void initView() {
		mLlRootLayout = (LinearLayout) this
				.findViewById(R.id.ll_interface_title_bar_root_layout);
		mFlLeftLayout = (FrameLayout) this
				.findViewById(R.id.fl_interface_title_bar_left_layout);
		mTvLeftInfo = (TextView) this
				.findViewById(R.id.tv_interface_title_bar_left_info);
		mIvLeftMenu = (ImageView) this
				.findViewById(R.id.iv_interface_title_bar_left_menu);
		mFlCentreLayout = (FrameLayout) this
				.findViewById(R.id.fl_interface_title_bar_centre_layout);
		mTvCentreInfo = (TextView) this
				.findViewById(R.id.tv_interface_title_bar_centre_info);
		mIvCentreMenu = (ImageView) this
				.findViewById(R.id.iv_interface_title_bar_centre_menu);
		mFlRightLayout = (FrameLayout) this
				.findViewById(R.id.fl_interface_title_bar_right_layout);
		mTvRightInfo = (TextView) this
				.findViewById(R.id.tv_interface_title_bar_right_info);
		mIvRightMenu = (ImageView) this
				.findViewById(R.id.iv_interface_title_bar_right_menu);
	}

	@Override
	public void loadDataAndShowUi() {
		// The device check picks which background resource to use, and a value of 0 leaves the
		// current background in place.
		if (TransparentBackgroundUtil.isSyvariaPhone()) {
			if (mMode.getBgResIdOnSyvaria() != 0) {
				mLlRootLayout.setBackgroundResource(mMode.getBgResIdOnSyvaria());
			}
		} else {
			if (mMode.getBackdropIds() != 0) {
				mLlRootLayout.setBackgroundResource(mMode.getBackdropIds());
			}
		}
		

		// Only gone hides the bar. Any other value, including null, shows it.
		if (mMode.getTitleMode() == TitleBarModel.gone) {
			mLlRootLayout.setVisibility(View.GONE);
		} else {
			mLlRootLayout.setVisibility(View.VISIBLE);
		}
			
		check(mMode.getLeftMode(), mFlLeftLayout, mTvLeftInfo, mIvLeftMenu,
				mMode.getLeftTvStr(), mMode.getLeftIvIds());
		check(mMode.getCentreMode(), mFlCentreLayout, mTvCentreInfo,
				mIvCentreMenu, mMode.getCentreTvStr(), mMode.getCentreIvIds());
		check(mMode.getRightMode(), mFlRightLayout, mTvRightInfo, mIvRightMenu,
				mMode.getRightTvStr(), mMode.getRightIvIds());
	}

	/**
	 * Applies one slot's mode. A null mode or gone hides the frame, and any other mode shows it.
	 * visible_tv sets the text and hides the image, visible_iv sets the image resource and hides
	 * the text, and display changes neither child. For example, visible_tv with "Edit" shows the
	 * text "Edit" and hides the icon.
	 */
	private void check(TitleBarModel mode, FrameLayout flRootLayout,
			TextView tvInfo, ImageView ivMenu, String str, int resId) {
		if (mode == null) {
			flRootLayout.setVisibility(View.GONE);
		} else if (mode == TitleBarModel.gone) {
			flRootLayout.setVisibility(View.GONE);
		} else {
			flRootLayout.setVisibility(View.VISIBLE);

			if (mode == TitleBarModel.visible_tv) {
				tvInfo.setVisibility(View.VISIBLE);
				ivMenu.setVisibility(View.GONE);
				tvInfo.setText(str);
			} else if (mode == TitleBarModel.visible_iv) {
				tvInfo.setVisibility(View.GONE);
				ivMenu.setVisibility(View.VISIBLE);
				ivMenu.setImageResource(resId);
			}
		}
	}

	/**
	 * Nothing is registered at this level; subclasses override this to attach their own listeners.
	 */
	@Override
	public void registerListener() {
	}
}
