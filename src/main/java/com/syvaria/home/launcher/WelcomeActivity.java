/*
 * Steps through three welcome views with a bottom button, fading each next view in and the current
 * one out. On the last view a tap opens ShoppingActivity with the welcome_url address and finishes
 * this screen. The welcome screen is marked as shown on create, before the user finishes the
 * steps.
 */
package com.syvaria.home.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.family.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

	private static final Object ERROR = new Object();

	private List<View> mWelcomeViews;
	private int mShowingNum = 0;
	private View mBottomBtn;

	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);

		setupView();
		initView();

		asyncGetServiceInfo();

		LauncherConfig.getInstance().setWelcomeShowed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Empty, so the back key does nothing during the welcome steps.
	 */
	@Override
	public void onBackPressed() {
	}

	private void setupView() {
		mWelcomeViews = new ArrayList<View>();
		mBottomBtn = findViewById(R.id.layout_text);
		mWelcomeViews.add(findViewById(R.id.welcome_1));
		mWelcomeViews.add(findViewById(R.id.welcome_2));
		mWelcomeViews.add(findViewById(R.id.welcome_3));
	}

	private void initView() {
		mBottomBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so taps during a fade cannot skip a view; only the fade-in end
				// turns it back on.
				mBottomBtn.setEnabled(false);

				// With three views, taps at index 0 and 1 advance and a tap at index 2 leaves; the
				// button stays disabled then, as the activity is finishing.
				if (mShowingNum >= mWelcomeViews.size() - 1) {
					checkAndWait();
					return;
				}

				final View nextView = mWelcomeViews.get(mShowingNum + 1);
				final View curView = mWelcomeViews.get(mShowingNum);

				Animation inAnim = AnimationUtils.loadAnimation(
						WelcomeActivity.this, R.anim.anim_fade_in);
				inAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mBottomBtn.setEnabled(true);
					}
				});

				nextView.setVisibility(View.VISIBLE);
				nextView.startAnimation(inAnim);

				Animation out = AnimationUtils.loadAnimation(
						WelcomeActivity.this, R.anim.anim_fade_out);
				curView.setVisibility(View.VISIBLE);
				curView.startAnimation(out);

				// Raised right after starting the fades, not when they end, so the index already
				// names the view fading in.
				mShowingNum++;
			}
		});
	}

	private void checkAndWait() {
		startServiceInfo(getString(R.string.welcome_url));
	}

	private Object mRespData = null;

	private void setRespData(Object obj) {
		mRespData = obj;

		// Moves on only if the user is already on the last view; otherwise the last tap does it.
		if (mShowingNum >= mWelcomeViews.size() - 1) {
			checkAndWait();
		}
	}

	private void gotoLauncher() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		startActivity(new Intent(this, Launcher.class));
		finish();
	}

	private void startServiceInfo(String url) {

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		Intent intent = new Intent(this, ShoppingActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);

		finish();
	}

	private void asyncGetServiceInfo() {
	}
}
