/*
 * Three-tab screen (song, story, other) whose pages are the decor views of three child activities
 * started through startChildActivity. The pages are shown in a ViewPager. Tab headers and pages
 * stay in step: a tap on a header sets the page and calls selectTab, and a swipe calls selectTab
 * through the page change listener. The first tab comes from the "extra_action" extra, read as a
 * StoryType. onNewIntent reads it again and switches tabs, and the back key is handled in
 * dispatchKeyEvent.
 */
package com.syvaria.family.ui.group2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.common.ActionType;
import com.syvaria.family.helper.StoryType;
import com.syvaria.family.ui.base.BaseLauncherActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StoryHomeActivity2 extends BaseLauncherActivity {
	public StoryHomeActivity2()
	{
		super(true);
	}
	
	Logger logger = Logger.getLogger("StoryHomeActivity2");
	/**
	 * Unknown is the default, which showCurrentTab maps to tab 0.
	 */
	private StoryType storyType = StoryType.Unknown;

	private Activity childSongActivity;
	private Activity childStoryActivity;
	private Activity childOtherActivity;
	private TextView songTab;
	private TextView storyTab;
	private TextView otherTab;
	private View songLayout;
	private View storyLayout;
	private View otherLayout;
	ViewPager viewPager;
	List pageViews;
	private StoryHomeLayout titleBar;
	private PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_story_home2);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntent(intent);
		showCurrentTab();
	}

	private void initViews() {
		// The intent is read first so storyType is set before setupPager calls showCurrentTab.
		readIntent(getIntent());
		titleBar = new StoryHomeLayout(getWindow().getDecorView());

		UiUtils.setText(titleBar.titleText, R.string.story_list);
		titleBar.rightButton.setVisibility(View.INVISIBLE);

		songLayout = findViewById(R.id.layout_child_song);
		storyLayout = findViewById(R.id.layout_child_story);
		otherLayout = findViewById(R.id.layout_other);

		songTab = (TextView) findViewById(R.id.text_child_song);
		storyTab = (TextView) findViewById(R.id.text_child_story);
		otherTab = (TextView) findViewById(R.id.text_other);

		setupPager();
		bindClicks();
	}

	private void bindClicks() {
		
		titleBar.backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		songLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				selectTab(0);
			}

		});

		storyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				selectTab(1);
			}

		});

		otherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				selectTab(2);
			}
		});

	}
	

	private void setupPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The order in which the child windows are added fixes the page indices: 0 is song, 1 is
		// story and 2 is other. The tab click handlers and selectTab rely on this order.
		childSongActivity = startChildActivity(
				"ChildSongActivity2",
				ChildSongActivity2
						.createIntent(this));

		childStoryActivity = 
				startChildActivity("ChildStoryActivity2",
						ChildStoryActivity2
								.createIntent(this));

		childOtherActivity = 
				startChildActivity("ChildStoryOtherActivity2",
						ChildStoryOtherActivity2
								.createIntent(this));

		pageViews = new ArrayList();
		
		pageViews.add(childSongActivity.getWindow().getDecorView());
		pageViews.add(childStoryActivity.getWindow().getDecorView());
		pageViews.add(childOtherActivity.getWindow().getDecorView());

		pagerAdapter = new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is the stored decor view itself. It is added to the container when
				// shown and removed in destroyItem, so isViewFromObject can compare by identity.
				View child = (View) pageViews.get(position);
				container.addView(child);
				return child;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// Fixed at 3 to match the three views in pageViews.
				return 3;
			}

		};

		viewPager.setAdapter(pagerAdapter);

		// Called before the page listener is set, so the tab colours are set here directly by
		// selectTab.
		showCurrentTab();

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						selectTab(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

	}

	private void readIntent(Intent intent) {
		// A missing extra gives the ordinal of ActionType.Unknown, which is passed on to
		// StoryType.fromValue.
		storyType = StoryType.fromValue(intent.getIntExtra(
				"extra_action",
				ActionType.Unknown.ordinal()));
	}

	private void showCurrentTab() {
		// StoryList selects page 1 and Other selects page 2; every other type, Unknown included,
		// stays on page 0.
		int index = 0;
		switch (storyType) {
		case StoryList:
			index = 1;
			break;
		case Other:
			index = 2;
			break;
		default:
			break;
		}

		viewPager.setCurrentItem(index);
		selectTab(index);
	}

	/**
	 * Colours the chosen header with group_sub_title and the other two with grey_5. An index
	 * outside 0 to 2 leaves all colours unchanged.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 0:
			songTab.setTextColor(getResources().getColor(
					R.color.group_sub_title));

			storyTab.setTextColor(getResources().getColor(R.color.grey_5));
			otherTab.setTextColor(getResources().getColor(R.color.grey_5));
			break;

		case 1:
			songTab.setTextColor(getResources().getColor(R.color.grey_5));

			storyTab.setTextColor(getResources().getColor(
					R.color.group_sub_title));

			otherTab.setTextColor(getResources().getColor(R.color.grey_5));
			break;

		case 2:
			songTab.setTextColor(getResources().getColor(R.color.grey_5));

			storyTab.setTextColor(getResources().getColor(R.color.grey_5));

			otherTab.setTextColor(getResources().getColor(
					R.color.group_sub_title));
			break;
		}
	}

	/**
	 * Started for a result with request code 7.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, StoryHomeActivity2.class);
		activity.startActivityForResult(intent,
				7);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		logger.debug("dispatchKeyEvent keyCode=" + event.getKeyCode());
		boolean result = false;
		// Both the down and the up event of one press, each with repeat
		// count 0, are consumed here, but only the down event calls onBackPressed. Repeats from a
		// held key go to the normal dispatch.
		if (event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				onBackPressed();
			}
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

}
