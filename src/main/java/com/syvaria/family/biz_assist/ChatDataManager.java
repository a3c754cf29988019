package com.syvaria.family.biz_assist;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IBizTaskCallback;
import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ChatMessage;
import com.syvaria.family.model.PictureState;

import java.util.List;

/**
 * One chat's messages for its screen: the newest slice first, older slices on demand, and the
 * screen's listener told whenever they change.
 */
public class ChatDataManager implements IMyQunBizRawMsgWatcher {
	private final long groupId;
	private QunMsgSliceListener listener;
	private boolean loading = false;

	public ChatDataManager(long groupId, QunMsgSliceListener listener) {
		this.groupId = groupId;
		this.listener = listener;
		QunBizManager.getInstance().addRawMsgWatcher(this);
		if (QunBizManager.getInstance().getMessages(groupId).isEmpty()) {
			loadMoreSlice();
		}
	}

	public List getMessages() {
		return QunBizManager.getInstance().getMessages(groupId);
	}

	public boolean hasMoreSlices() {
		return QunBizManager.getInstance().hasMoreHistory(groupId);
	}

	public boolean hasHistory() {
		return hasMoreSlices();
	}

	public boolean hasHeader() {
		return hasMoreSlices();
	}

	/** Loads the slice of messages older than those shown. */
	public void loadMoreSlice() {
		if (loading) {
			return;
		}
		loading = true;
		QunBizManager.getInstance().loadHistory(groupId, new IBizTaskCallback() {
			@Override
			public void onComplete(BizResult result) {
				loading = false;
				if (listener != null) {
					listener.onMsgSliceChanged(false);
				}
			}
		});
	}

	/** Sends a message that failed once more. */
	public void addMessage(ChatMessage msg) {
		if (msg.state == PictureState.SEND_FAILED) {
			QunBizManager.getInstance().resendMessage(msg);
		}
	}

	public void resendMessage(ChatMessage msg) {
		addMessage(msg);
	}

	/** Drops a message that failed; one being sent or sent stays. */
	public void removeMessage(ChatMessage msg) {
		if (msg.state == PictureState.SEND_FAILED) {
			QunBizManager.getInstance().removeMessage(msg);
		}
	}

	public void release() {
		QunBizManager.getInstance().removeRawMsgWatcher(this);
		listener = null;
	}

	private void changed(long groupId) {
		if (groupId == this.groupId && listener != null) {
			listener.onMsgSliceChanged(true);
		}
	}

	@Override
	public void onRawQunUnreadMsgAppeared(long groupId) {
	}

	@Override
	public void onRawQunNewestMsgIdChanged(long groupId) {
		changed(groupId);
	}

	@Override
	public void onRawQunSendingMsgUpdated(ChatMessage msg) {
		changed(msg.groupId);
	}

	@Override
	public void onRawQunSendingMsgProgress(ChatMessage msg, int progress) {
	}
}
