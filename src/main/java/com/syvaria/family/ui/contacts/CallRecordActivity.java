/*
 * Shows the call record list and, when opened, may cancel call notifications depending on
 * AppConfig switches. onCreate builds the binding, runs handleIntent, registers watchers with
 * ContactManager and CallBizManager, then creates the adapter in initViews. onNewIntent stores and
 * handles each later intent the same way. The static suppressNotification flag, set by
 * setSuppressNotification, is read and reset by the next handleIntent that reaches the
 * system-notification branch.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.CallBizManager;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.ICallBizWatcher;
import com.syvaria.family.biz.IContactBizWatcher;
import com.syvaria.family.common.NotificationHelper;
import com.syvaria.family.common.NotificationType;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.CallRecordBinding;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.ui.widget.CallRecordAdapter;
import com.syvaria.family.ui.widget.CallRecordFooter;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.TelephonyUtil;

public class CallRecordActivity extends BaseActivity {
	private static final Logger LOG = Logger.getLogger("CallRecordActivity");
	/**
	 * Static, so it outlives any one instance; handleIntent sets it back to false after reading
	 * it.
	 */
	private static boolean suppressNotification = false;
	private CallRecordBinding binding;
	private CallRecordFooter footerView;
	private CallRecordAdapter callAdapter;
	private View.OnClickListener clickListener = new CallRecordClickListener(this);
	private IContactBizWatcher contactWatcher = new CallRecordContactWatcher(this);
	private ICallBizWatcher callWatcher = new CallRecordCallWatcher(this);

	public static void setSuppressNotification() {
		suppressNotification = true;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_call_record);
		this.binding = new CallRecordBinding(getWindow().getDecorView());

		handleIntent(getIntent());

		ContactManager.getInstance().addWatcher(this.contactWatcher);
		CallBizManager.getInstance().addWatcher(this.callWatcher);

		this.initViews();

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		boolean showCallNotifiIcon = false;
		// Runs for a null intent, an intent with any action, or one without a non-empty
		// is_resuming_flag extra. An intent with no action that carries the flag skips everything,
		// and cancelNotificationAndRestart is given that same flag name.
		if ((intent == null) || (!StringUtil.isEmpty(intent.getAction())) || (StringUtil.isEmpty(intent.getStringExtra("is_resuming_flag")))) {
			if (AppConfig.clearCallNotification) {
				NotificationHelper.of(
						NotificationType.CallNotification).cancel();
			}

			if (AppConfig.cancelSystemCallNotification) {
				// The restart decision takes the first true of: the static flag,
				// TelephonyUtil.shouldCancelNotification, or a VIEW intent of type
				// vnd.android.cursor.dir/calls. Example: flag false, shouldCancel false, VIEW with
				// that type gives true.
				boolean is_needed_cancel_notification = suppressNotification;
				if (!is_needed_cancel_notification) is_needed_cancel_notification = TelephonyUtil.shouldCancelNotification();

				if (!is_needed_cancel_notification) is_needed_cancel_notification = StringUtil.isEqual(intent.getAction(), "android.intent.action.VIEW") 
						&& StringUtil.isEqual(intent.getType(), "vnd.android.cursor.dir/calls");

				// restart also when there are missed calls left
				if(is_needed_cancel_notification){
					showCallNotifiIcon =  true;
				}else{
					// When none of those is true, a non-zero missed call count still turns the
					// restart on; a count of zero leaves it off.
					showCallNotifiIcon =  CallBizManager.getInstance().getMissedCallCount() != 0 ? true : false;
				}

				// Reset whether or not a restart follows, so one setSuppressNotification call
				// affects only one check.
				suppressNotification = false;

				if(showCallNotifiIcon){
					LOG.debug( "need cancel sys notif, then re-start call record act");
					TelephonyUtil.cancelNotificationAndRestart(this, "is_resuming_flag");
				}

			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initViews sets callAdapter during onCreate; the null checks cover any call that comes
		// before it.
		if (this.callAdapter != null) {
			this.callAdapter.resume();
		}
		LOG.debug( "onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.callAdapter != null) {
			this.callAdapter.pause();
		}
	}

	@Override
	public void onDestroy() {
		LOG.debug( "onDestroy");
		ContactManager.getInstance().removeWatcher(this.contactWatcher);
		CallBizManager.getInstance().removeWatcher(this.callWatcher);
		super.onDestroy();
	}

	public void initViews() {
		this.binding.titleView.getPaint().setFakeBoldText(true);
		TextStyleUtil.applyStyle(this.binding.titleView);
		this.callAdapter = new CallRecordAdapter(this,this.binding.recordList);
		this.binding.recordList.setAdapter(this.callAdapter);
		this.binding.actionButton.setOnClickListener(this.clickListener);
		this.binding.subtitleView.getPaint().setFakeBoldText(true);
	}


	/**
	 * Refreshes the adapter and the footer, skipping either one that is null.
	 */
	final void refreshAll() {
		LOG.debug( "doUpdateAllListUi");
		if (this.callAdapter != null) {
			this.callAdapter.refresh();
		}
		if (this.footerView != null) {
			this.footerView.refresh();
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, CallRecordActivity.class);
		// NEW_TASK lets start be called with a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
