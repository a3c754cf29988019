/*
 * Inflates the remote-control layout into itself, wraps it in a RemoteControlHolder, and mirrors
 * the current snapshots of the remote-state store and the device-status store into the selected
 * state of each item. Every control then gets its own listener instance that receives this view.
 * refreshState is package-visible, so code in this package can call it again to resync the items.
 * showExitDialog builds a two- or three-button confirmation, depending on whether there are
 * unsaved changes.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.AppSettings;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.holder.RemoteControlHolder;
import com.syvaria.family.biz.remote.RemoteState;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.data.RemoteDeviceStatus;
import com.syvaria.family.data.DeviceItem;
import com.syvaria.family.data.ContactInfo;
import com.syvaria.family.ui.util.UiUtils;

public class RemoteControlView extends LinearLayout {
	static final Logger LOG = Logger.getLogger("RemoteControlView");

	Context context;
	RemoteControlHolder holder;
	private View rootView;

	public RemoteControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// initViews must run first because it creates the holder that bindListeners dereferences.
		initViews();
		bindListeners();
	}

	private void initViews() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inflating with a null parent ignores the layout root's own params, so the params above
		// supply match-parent width and wrap-content height.
		rootView = LayoutInflater.from(context).inflate(R.layout.widget_remote_control, null);
		this.addView(rootView, params);

		holder = new RemoteControlHolder(rootView);
		// This first sync happens before any listener is bound.
		refreshState();
	}

	final void refreshState() {
		RemoteState remoteState = BizManager.getInstance().getRemoteStateStore().getCurrent();
		// When a store has no current snapshot, its items keep whatever selection they already
		// have.
		if(remoteState != null) {
			holder.iconItem.setSelected(remoteState.isIconEnabled());
			holder.statusItem.setSelected(remoteState.isStatusEnabled());

			// The fifth action shows as selected only when it is both enabled and active.
			if(remoteState.isFifthActionEnabled() && remoteState.isFifthActionActive()) {
				holder.fifthActionItem.setSelected(true);
			} else {
				holder.fifthActionItem.setSelected(false);
			}
			holder.sixthActionItem.setSelected(remoteState.isSixthActionEnabled());
			// The switch is selected when enabled and either active or holding a value other than
			// -1; e.g. enabled, inactive, value 3 gives selected, while value -1 gives not
			// selected.
			if(remoteState.getSwitchState().isEnabled() && (remoteState.getSwitchState().isActive() || remoteState.getSwitchState().getValue() != -1)) {
				holder.switchItem.setSelected(true);
			} else {
				holder.switchItem.setSelected(false);
			}
		}

		RemoteDeviceStatus remoteDeviceStatus = BizManager.getInstance().getDeviceStatusStore().getCurrent();
		if(remoteDeviceStatus != null) {
			holder.lightItem.setSelected(remoteDeviceStatus.lightOn);
			holder.muteItem.setSelected(remoteDeviceStatus.muteOn);
			holder.modeItem.setSelected(remoteDeviceStatus.modeOn);
			holder.volumeItem.setSelected(remoteDeviceStatus.volumeOn);
			holder.channelItem.setSelected(remoteDeviceStatus.channelOn);
			holder.recordItem.setSelected(remoteDeviceStatus.recordOn);
			holder.photoItem.setSelected(remoteDeviceStatus.photoOn);
			holder.locateItem.setSelected(remoteDeviceStatus.locateOn);
			// The balloon item counts as on if it is enabled or still has a positive count.
			holder.balloonItem.setSelected(remoteDeviceStatus.balloon.enabled || remoteDeviceStatus.balloon.count > 0);

			boolean hasActive = false;
			// The power item is selected when any device item has a positive count; an empty list
			// leaves it unselected.
			for (int i = 0; i < remoteDeviceStatus.items.size(); i++) {
				if(((DeviceItem) remoteDeviceStatus.items.get(i)).count > 0) {
					hasActive = true;
					break;
				}
			}
			holder.powerItem.setSelected(hasActive);
		}
		
		if (AppSettings.getInstance().shouldShowBalloon()) {
			holder.balloonView.setVisibility(View.VISIBLE);
			holder.balloonView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.rc_balloon_anim));
		}
		else {
			// The animation is cleared before hiding so the gone view keeps no running animation.
			holder.balloonView.clearAnimation();
			holder.balloonView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {

		holder.drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

		holder.drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

		holder.drawer.setOnDrawerScrollListener(new DrawerScrollListener(this));

		ContactInfo contactInfo = QunBizManager.getInstance().getContact(BizManager.getInstance().getRemoteId());
		// With no contact found, the info text keeps the layout's default.
		if(contactInfo != null) {
			holder.remoteInfoText.setText(String.format(context.getResources().getString(R.string.rc_remote_info), contactInfo.name));
		}

		holder.firstActionButton.setOnClickListener(new FirstActionClickListener(this));
		holder.secondActionButton.setOnClickListener(new SecondActionClickListener(this));
		holder.thirdActionButton.setOnClickListener(new ThirdActionClickListener(this));
		holder.fourthActionButton.setOnClickListener(new FourthActionClickListener(this));
		holder.fifthActionItem.setOnClickListener(new FifthActionClickListener(this));
		holder.sixthActionItem.setOnClickListener(new SixthActionClickListener(this));
		holder.iconItem.setOnClickListener(new IconClickListener(this));
		holder.statusItem.setOnClickListener(new StatusClickListener(this));
		holder.switchItem.setOnClickListener(new SwitchClickListener(this));

		holder.lightItem.setOnClickListener(new LightClickListener(this));
		holder.muteItem.setOnClickListener(new MuteClickListener(this));
		holder.powerItem.setOnClickListener(new PowerClickListener(this));
		holder.modeItem.setOnClickListener(new ModeClickListener(this));
		holder.volumeItem.setOnClickListener(new VolumeClickListener(this));
		holder.channelItem.setOnClickListener(new ChannelClickListener(this));
		holder.recordItem.setOnClickListener(new RecordClickListener(this));
		holder.photoItem.setOnClickListener(new PhotoClickListener(this));
		holder.locateItem.setOnClickListener(new LocateClickListener(this));
		holder.balloonItem.setOnClickListener(new BalloonClickListener(this));
	}

	public void setRemoteState(String text) {
		holder.remoteStateText.setText(text);
	}

	public void setRemoteInfo(String text) {
		holder.remoteInfoText.setText(text);
	}
	
	final void showExitDialog() {
		boolean unSave = BizManager.getInstance().hasUnsavedChanges();
		String msg = UiUtils.getString(R.string.alert_exit_remote_help2);
		if (unSave) {
			// With unsaved changes, the message becomes the unsaved notice, then the comma string,
			// then the exit help text.
			msg = UiUtils.getString(R.string.alert_unsaved_modification) + UiUtils.getString(R.string.comma) + msg;
		}
		
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context).setTitle(UiUtils.getString(R.string.exit_remote_help)).setMessage(msg);
		
		// The unsaved case adds three buttons through addButton; otherwise only the standard
		// positive and negative pair is used.
		if (unSave) {
			alertDialogBuilder.addButton(UiUtils.getString(R.string.save_and_exit), new SaveAndExitListener(this));
			alertDialogBuilder.addButton(UiUtils.getString(R.string.exit), new ExitConfirmListener(this)).addButton(UiUtils.getString(R.string.cancel), new CancelSaveListener(this));
		}
		else {
			alertDialogBuilder.setPositiveButton(UiUtils.getString(R.string.exit), new ExitOnlyListener(this))
			.setNegativeButton(UiUtils.getString(R.string.cancel), new CancelExitListener(this));
		}
		alertDialogBuilder.create().show();
	}
}
