package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvaria.family.R;

/**
 * The LeLiao group menu: join and found a group, members, management, my info, system
 * messages, stories and the interphone. Each screen hides the items it has no use for.
 */
public class GroupOptionView2 extends LinearLayout {

	/** Hears the item chosen; only the items a screen shows need an answer. */
	public abstract static class GroupOptionViewSelectedListener {
		public void onAddGroup() {
		}

		public void onFoundGroup() {
		}

		public void onMembers() {
		}

		public void onManage() {
		}

		public void onMyInfo() {
		}

		public void onSystemMessage() {
		}

		public void onStory() {
		}

		public void onInterphone() {
		}
	}

	public View firstItem;
	public View secondItem;
	public View memberView;
	public View manageView;
	public View fifthItem;
	public View myInfoView;
	public View systemMessageView;
	public View storyView;
	public View optionalItem;
	public View interphoneView;
	GroupOptionViewSelectedListener listener;

	public GroupOptionView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_group_option2, this, true);
		firstItem = item(R.id.layout_group_option_join, 0);
		secondItem = item(R.id.layout_group_option_found, 1);
		memberView = item(R.id.layout_group_option_member, 2);
		manageView = item(R.id.layout_group_option_manage, 3);
		fifthItem = item(R.id.layout_group_option_my_info, 4);
		myInfoView = fifthItem;
		systemMessageView = item(R.id.layout_group_option_system_message, 5);
		storyView = item(R.id.layout_group_option_story, 6);
		optionalItem = item(R.id.layout_group_option_interphone, 7);
		interphoneView = optionalItem;
	}

	public void setOnSelected(GroupOptionViewSelectedListener listener) {
		this.listener = listener;
	}

	private View item(int id, final int which) {
		View view = findViewById(id);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				switch (which) {
				case 0:
					listener.onAddGroup();
					break;
				case 1:
					listener.onFoundGroup();
					break;
				case 2:
					listener.onMembers();
					break;
				case 3:
					listener.onManage();
					break;
				case 4:
					listener.onMyInfo();
					break;
				case 5:
					listener.onSystemMessage();
					break;
				case 6:
					listener.onStory();
					break;
				default:
					listener.onInterphone();
					break;
				}
			}
		});
		return view;
	}
}
