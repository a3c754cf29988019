/*
 * Shows a swipeable welcome sequence. onCreate builds three image pages, picking one of two
 * drawable sets by AppConfig.alternateBrand, and then appends a page inflated from the
 * group-register layout. It adds one indicator dot per page, with the first one marked selected.
 * It then hands the views to a ViewPager whose adapter and page-change listener both receive this
 * activity. Finishing and starting activities go through BaseActivity helpers with transition
 * animations turned off.
 */
package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
	private ImageView pointImage;
	/**
	 * Holds one dot per entry of pageViews at the same index, so the arrays line up with pager
	 * positions.
	 */
	ImageView[] pointImages;
	ArrayList pageViews;
	private ViewPager pager;
	private ViewGroup pointContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_welcome);

		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList();
		int[] imgIdArray;

		if (AppConfig.alternateBrand) {
			imgIdArray = new int[] { R.drawable.ico_welcome_leliao_1, R.drawable.ico_welcome_leliao_2, R.drawable.ico_welcome_leliao_3 };
		} else {
			imgIdArray = new int[] { R.drawable.ico_welcome_1, R.drawable.ico_welcome_2, R.drawable.ico_welcome_3 };
		}
		for (int i = 0; i < imgIdArray.length; i++) {
			View item = inflater.inflate(R.layout.item_welcome, null);
			ImageView img = (ImageView) item.findViewById(R.id.image_welcome_photo);
			img.setImageResource(imgIdArray[i]);
			pageViews.add(item);
		}

		// The register layout becomes the last page, so the list holds four views and four dots
		// are made.
		View item = inflater.inflate(R.layout.act_group_register, null);
		pageViews.add(item);

		pointImages = new ImageView[pageViews.size()];
		pointContainer = (ViewGroup) findViewById(R.id.show_num_layout);
		for (int i = 0; i < pageViews.size(); i++) {
			View pointView = inflater.inflate(R.layout.item_point, null);
			// Overwritten on each pass, so after the loop it refers to the last dot.
			pointImage = (ImageView) pointView.findViewById(R.id.image_point);
			pointImages[i] = pointImage;
			// 默认显示第一页
			if (i == 0) {
				pointImages[i].setBackgroundResource(R.drawable.show_flag_selected);
			} else {
				pointImages[i].setBackgroundResource(R.drawable.show_flag);
			}
			pointContainer.addView(pointView);
		}

		pager = (ViewPager) findViewById(R.id.show_img_pager);
		pager.setAdapter(new WelcomePagerAdapter(this));
		pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
	}

	@Override
	public void finish() {
		super.doFinish();
		// Passing 0 for both enter and exit animations makes the screen change immediately.
		this.overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent) {
		super.doStartActivity(intent);
		this.overridePendingTransition(0, 0);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, WelcomeActivity.class));
	}

}
