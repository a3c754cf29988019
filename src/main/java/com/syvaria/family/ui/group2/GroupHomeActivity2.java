/*
 * Hosts several embedded activities as pages of one ViewPager under a shared header, with tab
 * labels whose colors follow the current page and a popup menu anchored to the header's right
 * button. onCreate calls initViews, which reads the requested action from the launching intent
 * before setupPager builds the pages and calls selectPage. onNewIntent re-reads the action and
 * selects the page again. The popup is created on the first toggleOption and added to the window
 * manager as its own window; dispatchTouchEvent hides it on outside touches, and onDestroy removes
 * it. When showRemote holds, page 0 is remote help, 1 is the group list and 2 is my info;
 * otherwise the group list is 0 and my info is 1.
 */
package com.syvaria.family.ui.group2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.common.ActionType;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseLauncherActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.GroupOptionView2;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupHomeActivity2 extends BaseLauncherActivity {
	Logger log = Logger.getLogger("GroupHomeActivity2");
	private StoryHomeLayout headerBinding;
	
	private View remoteLayout,groupListLayout,myInfoLayout;
	private TextView remoteTab,groupListTab,myInfoTab;
	
	/**
	 * Each of these activities is created by startEmbeddedActivity, and its decor view becomes one
	 * pager page.
	 */
	private Activity remoteHelpActivity,groupListActivity,myInfoActivity;
	private GroupOptionView2 optionView;
	/**
	 * Set by showOptionView so the popup is inflated and added to the window manager at most once;
	 * removeOptionView clears it again.
	 */
	private boolean optionShown = false;
	
	private PagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * Decor views in page order. Any index used in selectPage, updateTabColors or the tab click
	 * handlers refers to a position in this list.
	 */
	List pages;
	
	private long userId;
	
	/**
	 * Decides whether the remote-help page and tab exist, which shifts every later page index down
	 * by one when false.
	 */
	private boolean showRemote = true;
	/**
	 * Parsed from the "extra_action" extra. A value with no case in selectPage leaves the page
	 * chosen from the user's group state.
	 */
	private ActionType action = ActionType.Unknown;
	
	public GroupHomeActivity2() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_home2);
		initViews();
		
		AccountBiz.getInstance().setActive(true);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity is reused, so the new intent's action must be read before selectPage;
		// otherwise the earlier action would still pick the page.
		readAction(intent);
		selectPage();
		AccountBiz.getInstance().setActive(true);
	}

	private void initViews() {
		// Must come before setupPager, because setupPager ends by calling selectPage, which reads
		// action.
		readAction(getIntent());
		
		headerBinding = new StoryHomeLayout(getWindow().getDecorView());

		if (AppConfig.normalMode) {
			UiUtils.setText(headerBinding.titleText, R.string.family_chat);
		} else {
			UiUtils.setText(headerBinding.titleText, R.string.young_mode_title);
		}
		headerBinding.backButton.setVisibility(View.INVISIBLE);
		
		remoteLayout = findViewById(R.id.layout_remote);
		groupListLayout = findViewById(R.id.layout_group_list);
		myInfoLayout = findViewById(R.id.layout_my_info);
		
		remoteTab = (TextView)findViewById(R.id.text_remote);
		groupListTab = (TextView)findViewById(R.id.text_group_list);
		myInfoTab = (TextView)findViewById(R.id.text_my_info);
		
		// Read before setupPager because the my-info page's intent is built with this id.
		userId = AccountBiz.getInstance().getUserId();
		setupPager();
		bindClicks();
		
		// The remote tab, its layout and the segment view are made visible here only when the
		// remote page exists.
		if (showRemote) {
			remoteLayout.setVisibility(View.VISIBLE);
			remoteTab.setVisibility(View.VISIBLE);
			findViewById(R.id.text_remote_segments).setVisibility(View.VISIBLE);
		}
	}
	
	private void bindClicks() {
		headerBinding.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOption();
			}
		});
		// The indices 0, 1 and 2 are the page positions used when showRemote holds.
		remoteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		groupListLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		myInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}
	
	private void setupPager() {
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		if (showRemote) {
			// Without showRemote the remote activity is never started and stays null, so it is
			// also left out of pages below.
			remoteHelpActivity = startEmbeddedActivity("RemoteHelpActivity", RemoteHelpActivity.createIntent(this));
		}
		groupListActivity = startEmbeddedActivity("GroupListActivity2", GroupListActivity2.createIntent(this));
		myInfoActivity =  startEmbeddedActivity("MyInfoActivity2", MyInfoActivity2.createIntent(this, userId, 0));

		pages = new ArrayList();
		if (showRemote){
			pages.add(remoteHelpActivity.getWindow().getDecorView());
		}
		pages.add(groupListActivity.getWindow().getDecorView());
		pages.add(myInfoActivity.getWindow().getDecorView());
		pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The page objects are the decor views themselves, so identity is the match.
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override 
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView((View)pages.get(position), 0);
				return pages.get(position);
			}

		};
		viewPager.setAdapter(pagerAdapter);

		// Runs before the page-change listener is set, so selectPage colors the tabs itself rather
		// than relying on onPageSelected.
		selectPage();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps tab colors in step with both swipes and setCurrentItem calls.
				updateTabColors(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void readAction(Intent intent) {
		// A missing extra falls back to the ordinal of Unknown.
		action = ActionType.fromValue(intent.getIntExtra("extra_action", ActionType.Unknown.ordinal()));
	}

	private void selectPage() {
		if (showRemote) {
			// Default first: with no groups (see hasNoGroups) page 2, else page 1. RemoteHelp,
			// GroupList or MyInfo then override it; e.g. Unknown with one group gives page 1,
			// MyInfo gives 2.
			int page = hasNoGroups() ? 2 : 1;
			switch (action) {
			case RemoteHelp: page = 0; break;
			case GroupList: page = 1; break;
			case MyInfo: page = 2; break;
			}
			viewPager.setCurrentItem(page);
			updateTabColors(page);
		} else {
			// Without the remote page there is no RemoteHelp case, so that action keeps the
			// default of 1 (no groups) or 0.
			int page = hasNoGroups() ? 1: 0;
			switch (action) {
			case GroupList: page = 0; break;
			case MyInfo: page = 1; break;
			}
			viewPager.setCurrentItem(page);
			updateTabColors(page);
		}
	}
	
	/**
	 * True only when the manager counts no groups and the contact is missing, its nickname is null
	 * or empty, or it equals defaultNickname. E.g. zero groups and nickname "Amy" with a different
	 * default gives false.
	 */
	private boolean hasNoGroups() {
		if (QunBizManager.getInstance().getGroupCount() > 0) {
			return false;
		}
		ContactInfo contactInfo = AccountBiz.getInstance().getContactInfo();
		if (contactInfo == null || contactInfo.nickname == null || contactInfo.nickname.length() == 0) {
			return true;
		}
		return contactInfo.nickname.equals(contactInfo.defaultNickname);
	}
	
	/**
	 * Colors one tab with group_sub_title and the rest grey_5. Indices without a case leave every
	 * color as it was.
	 */
	private void updateTabColors(int index) {
		if (showRemote) {
			switch (index) {
				case 0:
					remoteTab.setTextColor(getResources().getColor(R.color.group_sub_title));
					groupListTab.setTextColor(getResources().getColor(R.color.grey_5));
					myInfoTab.setTextColor(getResources().getColor(R.color.grey_5));
					break;
				case 1:
					remoteTab.setTextColor(getResources().getColor(R.color.grey_5));
					groupListTab.setTextColor(getResources().getColor(R.color.group_sub_title));
					myInfoTab.setTextColor(getResources().getColor(R.color.grey_5));
					break;
				case 2:
					remoteTab.setTextColor(getResources().getColor(R.color.grey_5));
					groupListTab.setTextColor(getResources().getColor(R.color.grey_5));
					myInfoTab.setTextColor(getResources().getColor(R.color.group_sub_title));
					break;
			}
		}else{
			switch (index) {
				case 0:
					remoteTab.setTextColor(getResources().getColor(R.color.grey_5));
					groupListTab.setTextColor(getResources().getColor(R.color.group_sub_title));
					myInfoTab.setTextColor(getResources().getColor(R.color.grey_5));
					break;
				case 1:
					remoteTab.setTextColor(getResources().getColor(R.color.grey_5));
					groupListTab.setTextColor(getResources().getColor(R.color.grey_5));
					myInfoTab.setTextColor(getResources().getColor(R.color.group_sub_title));
					break;
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		log.debug("dispatchTouchEvent, x=" + ev.getX() + ", y=" + ev.getY());
		// While the popup is visible, a touch outside the right button hides it and is consumed. A
		// touch on the button passes through, so its click listener toggles the popup instead.
		if (optionView != null && optionView.getVisibility() == View.VISIBLE)
		{
			if (!UiUtils.isInView(headerBinding.rightButton, (int)ev.getX(), (int)ev.getY()))
			{
				hideOption();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.debug("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		// Removed before the activity ends, because the popup was added to the window manager
		// outside the activity's own view tree.
		removeOptionView();
		super.onDestroy();
	}
	
	private void showOptionView() {
		if (optionShown) {
			return;
		}
		optionShown = true;

        optionView = (GroupOptionView2) LayoutInflater.from(this).inflate(R.layout.widget_group_option_view2, null);
        if (optionView != null) {
            
            // Starts GONE so the visibility check in toggleOption then shows it. The five listed
            // entries are hidden; the listener wires only the add-group and found-group callbacks.
            optionView.setVisibility(View.GONE);
            optionView.manageView.setVisibility(View.GONE);
            optionView.memberView.setVisibility(View.GONE);
            optionView.myInfoView.setVisibility(View.GONE);
            optionView.systemMessageView.setVisibility(View.GONE);
            optionView.interphoneView.setVisibility(View.GONE);
            
            optionView.setOnSelected(new GroupOptionView2.GroupOptionViewSelectedListener() {
            	@Override
            	public void onAddGroup() { 
            		openJoinGroup(); 
            	}
            	
            	@Override
            	public void onFoundGroup() { 
            		openFoundGroup(); 
            	}
            });
            int[] l = new int[2];
            headerBinding.rightButton.getLocationOnScreen(l);
            int dW = getWindowManager().getDefaultDisplay().getWidth(); 
            int optionW = optionView.getWidth();
            // A zero measure spec is UNSPECIFIED, letting the view report its natural width before
            // it is laid out.
            optionView.measure(0, 0);
            int optionMW = optionView.getMeasuredWidth();
            int btnW = headerBinding.rightButton.getWidth();
            int btnH = headerBinding.rightButton.getHeight();
            
            // Popup anchored below the header's right button, aligned to its right edge
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            		WindowManager.LayoutParams.WRAP_CONTENT,
            		WindowManager.LayoutParams.WRAP_CONTENT, 
                    WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
                    PixelFormat.TRANSLUCENT);
            // With RIGHT gravity, x is the gap from the right edge. E.g. a 1080-wide display with
            // the button at x=960 and 120 wide gives x=0, lining the popup up with the button's
            // right edge; y puts it just below the button.
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.y = l[1] + btnH;
            params.x = dW - l[0] - btnW;
            log.debug("initGroupOption l[0]=" + l[0] + ", l[1]=" + l[1]
                    + ", optionW=" + optionW + ", oMW=" + optionMW + ", dW="
                    + dW + ", btnW=" + btnW + ", btnH=" + btnH);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Paired with removeView in removeOptionView.
            windowManager.addView(optionView, params);
        }
	}
	
	private void removeOptionView() {
		if (optionView != null)
		{
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
			windowManager.removeView(optionView);
		}
		optionView = null;
		optionShown = false;
	}
	
	private void showOption() {
		if (optionView != null)
		{
			optionView.setVisibility(View.VISIBLE);
		}
	}
		 
	private void hideOption() {
		if (optionView != null)
		{
			optionView.setVisibility(View.GONE);
		}
	}
	
	final void toggleOption() {
		// On the first call the popup is created GONE, so the check below makes it visible and one
		// tap opens it.
		if (optionView == null) {
			showOptionView();
		}
		if (optionView != null) {
			if (optionView.getVisibility() == View.VISIBLE) {
				hideOption();
			} else {
				showOption();
			}
		}
	}

	final void openJoinGroup() {
		// The menu is hidden first so it is closed when the user comes back.
		hideOption();
		JoinGroupActivity2.start(this);
	}
	
	final void openFoundGroup() {
		hideOption();
		FoundGroupActivity2.start(this);
	}
	
	/**
	 * The action int is read back by readAction through ActionType.fromValue.
	 */
	public static Intent createIntent(Context context, int action) {
		Intent intent = new Intent(context, GroupHomeActivity2.class);
		intent.putExtra("extra_action", action);
		return intent;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		log.debug("dispatchKeyEvent keyCode=" + event.getKeyCode());
		// Back with repeat count zero is consumed, and its key-down is routed to onBackPressed.
		// Repeats from a held key go to the superclass.
		if (event.getRepeatCount() == 0) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					onBackPressed();
				}
				return true;
			} 
		}
		return super.dispatchKeyEvent(event);
	}

}
