/*
 * Shows the stored messages as a list, where a tap opens a message or, in selection mode, toggles
 * it into a set to delete. Each resume reloads the list from MessageProviderUtil and updates the
 * buttons. The overflow menu offers delete-all or selection mode, in which the delete button takes
 * the menu button's place. Delete results come back through a callback, and success is posted to
 * the main handler so the reload runs on the UI thread. The adapter reads mShowSelectBtn and
 * mDelChoosedList each time it draws a row, so every change to them is followed by
 * notifyDataSetChanged.
 */
package com.syvaria.message.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaAlertDialog.IDialogClickListener;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.message.center.util.DateUtil;
import com.syvaria.message.center.util.MessageProviderUtil;
import com.syvaria.message.center.util.MessageProviderUtil.DeleteMessageCallback;
import com.syvaria.message.center.util.TransparentBackgroundUtil;
import com.syvaria.message.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends Activity {

	public static final String ACTION_MESSAGE_LIST = "com.syvaria.message.center.ACTION_MESSAGE_LIST";

	/**
	 * Bound to the main looper so delete callbacks can post view updates to the UI thread
	 * whichever thread invokes them.
	 */
	private Handler mMainHandler;

	private TextView mTitleTv;
	private Button mDelBtn;
	private ImageView mMenuBtn;

	private ListView mListView;
	private TextView mEmptyTv;
	private ListAdapter mAdapter;

	/**
	 * mMsgList is replaced wholesale on every refresh and may be null. mDelChoosedList holds the
	 * messages picked while selection mode is on and is emptied on every mode change.
	 */
	private List<Message> mMsgList, mDelChoosedList;
	/**
	 * While true, rows show the select icon and a row tap toggles selection instead of opening the
	 * message.
	 */
	private boolean mShowSelectBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg_list);

		TransparentBackgroundUtil.setTransparent(this);

		mMainHandler = new Handler(getMainLooper());

		mMsgList = new ArrayList<Message>();
		mDelChoosedList = new ArrayList<Message>();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here rather than in onCreate rebuilds the list every time the activity comes
		// back to the foreground.
		refreshUI();
	}

	private void initView() {
		//title bar
		mTitleTv = (TextView) findViewById(R.id.title_bar_txt);
		mTitleTv.setText(R.string.msg_list_title);

		mMenuBtn = (ImageView) findViewById(R.id.menu_btn);
		mMenuBtn.setVisibility(View.VISIBLE);
		mMenuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupMenu();
			}
		});

		mDelBtn = (Button) findViewById(R.id.del_btn);
		// Starts disabled; handleDelChoosedList enables it once at least one row is chosen.
		mDelBtn.setEnabled(false);
		mDelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// false means only the messages in mDelChoosedList are deleted.
				showAlertDialog(false);
			}
		});

		// body
		mEmptyTv = (TextView) findViewById(R.id.empty);

		mListView = (ListView) findViewById(R.id.list);
		// The empty view appears whenever getCount returns 0, which includes a null list from the
		// provider.
		mListView.setEmptyView(mEmptyTv);
		mAdapter = new ListAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Swaps in a fresh list before notifying the adapter, so rows never index the old one. The
	 * menu is disabled when there is nothing to delete. The delete button is only ever disabled
	 * here, never enabled, so an existing selection keeps it enabled.
	 */
	private void refreshUI() {
		// mMsgList
		mMsgList = MessageProviderUtil.getMessageList(this);
		mAdapter.notifyDataSetChanged();

		//menu btn
		if (mMsgList == null || mMsgList.isEmpty()) {
			mMenuBtn.setEnabled(false);
		} else {
			mMenuBtn.setEnabled(true);
		}

		//del btn
        if (mDelChoosedList == null || mDelChoosedList.size() == 0) {
            mDelBtn.setEnabled(false);
        }
    }

	private void showPopupMenu() {
		final SyvariaMenuDialog menuDialog = new SyvariaMenuDialog(this);
		menuDialog.addMenuItem(getResources().getString(R.string.menu_item_delete_all), new OnClickListener() {

			@Override
			public void onClick(View view) {
				showAlertDialog(true);
			}
		});
		menuDialog.addMenuItem(getResources().getString(R.string.menu_item_delete_choose), new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Enters selection mode; nothing is deleted until the delete button is confirmed.
				chooseToDel(true);
			}
		});
		menuDialog.addMenuItem(getResources().getString(R.string.menu_item_cancel), new OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});

		menuDialog.show();
	}

	/**
	 * isAll chooses both the dialog title and which delete call runs. When ret is false, no UI
	 * change is made.
	 */
	private void showAlertDialog(final boolean isAll) {
		final SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);

		builder.setTitle(isAll ? getResources().getString(R.string.alert_tip_del_all) : getResources().getString(R.string.alert_tip_del_choose))
		.setButtonCancel(getResources().getString(R.string.alert_btn_cancel), new IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
			}
		})
		.setButtonOK(getResources().getString(R.string.alert_btn_ok), new IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				if (isAll) {
					MessageProviderUtil.deleteAllMessages(MsgListActivity.this,
							new DeleteMessageCallback() {
								@Override
								public void onFinish(final boolean ret) {
									if (ret) {
										mMainHandler.post(new Runnable() {
											@Override
											public void run() {
												refreshUI();
											}
										});
									}
								}
							});
				} else {
					// The live selection list is passed in; it is cleared only after a successful
					// result, inside chooseToDel.
					MessageProviderUtil.deleteMessages(MsgListActivity.this, mDelChoosedList,
							new DeleteMessageCallback() {
								@Override
								public void onFinish(final boolean ret) {
									if (ret) {
										// Leaving selection mode before refreshUI clears the
										// selection first, so refreshUI then sees an empty
										// selection and keeps the delete button disabled.
										mMainHandler.post(new Runnable() {
											@Override
											public void run() {
												//leave selection mode
												chooseToDel(false);

												//refresh ui
												refreshUI();
											}
										});
									}
								}
							});
				}
			}
		});

		builder.create().show();
	}

	/**
	 * Toggles msg in or out of the selection and swaps the row icon to match. contains and remove
	 * depend on Message equality. For example, picking two rows and then unpicking one leaves a
	 * size of 1, so the button stays enabled.
	 */
	private void handleDelChoosedList(Message msg, ImageView select_btn) {

        if (mDelChoosedList.contains(msg)) {
        	select_btn.setImageResource(R.drawable.common_choose_btn);
            mDelChoosedList.remove(msg);
        } else {
        	select_btn.setImageResource(R.drawable.common_choose_btn_selected);
            mDelChoosedList.add(msg);
        }
        if (mDelChoosedList.size() > 0) {
            mDelBtn.setEnabled(true);
            mDelBtn.setTextColor(getResources().getColor(R.color.del_btn_enabled));
        } else {
            mDelBtn.setEnabled(false);
            mDelBtn.setTextColor(getResources().getColor(R.color.del_btn_disabled));
        }
	}

	private void startMessageActivity(Message msg) {
		// Implicit intent; the message screen receives the id under the "msgId" extra.
		Intent _intent = new Intent("com.syvaria.message.center.ACTION_SHOW_MESSAGE");
		_intent.putExtra("msgId", msg._id);
		startActivity(_intent);
	}

	/**
	 * Clears the selection on both entering and leaving the mode so old choices never carry over.
	 * It then swaps the menu and delete buttons and redraws the rows so select icons appear or
	 * hide.
	 */
	private void chooseToDel(boolean showSelectBtn) {
		mDelChoosedList.clear();

        mShowSelectBtn = showSelectBtn;
        mMenuBtn.setVisibility(showSelectBtn ? View.GONE : View.VISIBLE);
        mDelBtn.setVisibility(showSelectBtn ? View.VISIBLE : View.GONE);
        mDelBtn.setEnabled(false);
        mDelBtn.setTextColor(getResources().getColor(R.color.del_btn_disabled));
        mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back only exits the mode instead of closing the activity.
		if (mShowSelectBtn) {
			chooseToDel(false);
		} else {
			super.onBackPressed();
		}
	}

	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMsgList != null ? mMsgList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mMsgList != null ? mMsgList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, since ids are not read back anywhere shown here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View rowView = null;

			if (convertView == null) {
				holder = new ViewHolder();

				// A new row is inflated only when there is no recycled view; its child lookups are
				// cached in the holder tag.
				rowView = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.message_list_item, null);

				holder.select_btn = (ImageView) rowView.findViewById(R.id.select_btn);
				holder.date = (TextView) rowView.findViewById(R.id.date);
				holder.msg = (TextView) rowView.findViewById(R.id.msg);

				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) rowView.getTag();
			}

			// Skips binding when position falls outside the current list; the row is returned
			// unbound.
			if (position < mMsgList.size()) {
				final Message msg = mMsgList.get(position);
				if (msg != null) {
					if (mShowSelectBtn) {
						holder.select_btn.setVisibility(View.VISIBLE);
						// The icon is derived from mDelChoosedList on every bind because a
						// recycled row may still show another message's state.
						holder.select_btn.setImageResource(mDelChoosedList.contains(msg) ? R.drawable.common_choose_btn_selected : R.drawable.common_choose_btn);
					} else {
						holder.select_btn.setVisibility(View.GONE);
					}
					holder.date.setText(DateUtil.getListFormatTime(MsgListActivity.this, msg.date));
					holder.msg.setText(msg.desc);

					// Unread messages are drawn in red and read ones in black.
					int textColor = msg.isRead ? MsgListActivity.this.getResources().getColor(R.color.jj_single_line_single_text_item_text_color_black_primary) : MsgListActivity.this.getResources().getColor(R.color.jj_single_line_single_text_item_text_color_red);
					if(-1 != textColor){
						holder.msg.setTextColor(textColor);
					}
					
					final ImageView select_btn = holder.select_btn;
					// The listener is set again on every bind so a recycled row acts on the
					// message now shown in it, not the one it held before.
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!mShowSelectBtn) {
								startMessageActivity(msg);
							} else {
								handleDelChoosedList(msg, select_btn);
							}
						}
					});
				}
			}
			return rowView;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public ImageView select_btn;
			public TextView date;
			public TextView msg;
		}
	}
}
