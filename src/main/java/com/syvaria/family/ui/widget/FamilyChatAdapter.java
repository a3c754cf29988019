package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.ChatDataManager;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.PictureState;
import com.syvaria.family.ui.group.ViewPictureActivity;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages: who sent each one, its text, voice length or picture, and whether it is
 * still being sent or failed. A tap plays a voice message, shows a picture or sends a failed
 * message again.
 */
public class FamilyChatAdapter extends BaseAdapter {
	static final Logger logger = Logger.getLogger("FamilyChatAdapter");

	private final Activity activity;
	private final long groupId;
	private final ChatDataManager model;
	private final ListView listView;
	private List messages = new ArrayList();
	private MediaPlayer player;

	public FamilyChatAdapter(Activity activity, long groupId, ChatDataManager model, ListView listView) {
		this.activity = activity;
		this.groupId = groupId;
		this.model = model;
		this.listView = listView;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	/** Redraws the row of the message, if it is shown. */
	public void updateItem(ChatMessage msg, int position) {
		int row = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
		if (row >= 0 && row < listView.getChildCount()) {
			getView(position, listView.getChildAt(row), listView);
		}
	}

	/** Stops a voice message that is playing. */
	public void pause() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((ChatMessage) messages.get(position)).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_family_chat, parent, false);
		}
		final ChatMessage msg = (ChatMessage) messages.get(position);
		ContactInfo sender = QunBizManager.getInstance().getUser(msg.senderId);
		String name = sender == null ? String.valueOf(msg.senderId)
				: sender.nickname != null && sender.nickname.length() > 0 ? sender.nickname : sender.name;
		if (msg.senderId == AccountBiz.getInstance().getUserId()) {
			name = activity.getString(R.string.me);
		}
		((TextView) view.findViewById(R.id.text_family_chat_sender)).setText(name);
		String content;
		if (msg.type == ChatMessage.TYPE_AUDIO) {
			content = String.format(activity.getString(R.string.voice_message), msg.duration / 1000);
		} else if (msg.type == ChatMessage.TYPE_IMAGE) {
			content = activity.getString(R.string.picture_message);
		} else {
			content = msg.text;
		}
		((TextView) view.findViewById(R.id.text_family_chat_content)).setText(content);
		TextView state = (TextView) view.findViewById(R.id.text_family_chat_state);
		state.setVisibility(msg.state == PictureState.SENT ? View.GONE : View.VISIBLE);
		state.setText(msg.state == PictureState.SENDING ? R.string.sending : R.string.send_failed);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(msg);
			}
		});
		return view;
	}

	void open(ChatMessage msg) {
		if (msg.state == PictureState.SEND_FAILED) {
			model.resendMessage(msg);
		} else if (msg.type == ChatMessage.TYPE_AUDIO) {
			play(msg.localPath != null ? msg.localPath : msg.url);
		} else if (msg.type == ChatMessage.TYPE_IMAGE) {
			Intent intent = new Intent(activity, ViewPictureActivity.class);
			intent.putExtra("img_path", msg.localPath != null ? msg.localPath : msg.url);
			intent.putExtra("img_state", msg.state.ordinal());
			activity.startActivity(intent);
		}
	}

	private void play(String source) {
		pause();
		try {
			player = new MediaPlayer();
			player.setDataSource(source);
			player.prepare();
			player.start();
		} catch (Exception e) {
			logger.warn("play " + source + " failed: " + e);
			pause();
		}
	}
}
