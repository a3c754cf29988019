package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.a.DeviceIdentity;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IMyLoginBizWatcher;
import com.syvaria.family.biz.ISettingBizWatcher;
import com.syvaria.family.biz.LauncherSession;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.CallSettings;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.helper.LastResultHelper;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.ClientInfo;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.ReflectUtil;

import java.util.Map;

/**
 * Debug screen with one control per test action and text views that echo the current state. Each
 * listener is its own class that receives this activity.
 */
public class TestMainActivity extends Activity {
	final static Logger log = Logger
			.getLogger("TestMainActivity");
	
	/**
	 * Resolved once when the class loads, and null when the watchdog is disabled. Every use below
	 * is guarded by watchDogEnabled.
	 */
	static final Class watchDogClass = (AppConfig.watchDogEnabled) ? ReflectUtil.forName("com.dongpai.watchdog.biz.WatchDog") : null;

	/**
	 * The watchers are kept in fields so the instances added in onCreate are the same ones removed
	 * in onDestroy.
	 */
	private final IMyLoginBizWatcher loginWatcher = new MemberWatcher(this);

	private final ISettingBizWatcher settingWatcher = new SettingWatcher(this);
	
	/**
	 * Registered and unregistered with the watchdog by identity, so it must stay one object for
	 * the life of the activity.
	 */
	private final Runnable watchDogRunnable = new WatchDogRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.test_act_main);

		// Paired with removeWatcher in onDestroy, as is the settings watcher below.
		AccountBiz.getInstance().addWatcher(loginWatcher);
		
		AppConfigManager.getInstance().addWatcher(settingWatcher);

		((TextView) this.findViewById(R.id.tv_package_name)).setText(MyApplication.getInstance().getPackageName());
		
		// The watchdog controls are made visible and wired only when the watchdog is enabled.
		if (AppConfig.watchDogEnabled){
			ReflectUtil.invoke(null, ReflectUtil.getMethod(watchDogClass, "registerStateChangedWatcherRunnable",
					new Class[]{Runnable.class}), watchDogRunnable);
			
			Button btnBeginWatchDog = (Button) findViewById(R.id.btn_begin_watch_dog);
			btnBeginWatchDog.setVisibility(View.VISIBLE);
			btnBeginWatchDog.setOnClickListener(new BeginWatchDogClickListener(this));
			
			Button btnEndWatchDog = (Button) findViewById(R.id.btn_end_watch_dog);
			btnEndWatchDog.setVisibility(View.VISIBLE);
			btnEndWatchDog.setOnClickListener(new EndWatchDogClickListener(this));
			
			Button btnOnceWatchDog = (Button) findViewById(R.id.btn_once_watch_dog);
			btnOnceWatchDog.setVisibility(View.VISIBLE);
			btnOnceWatchDog.setOnClickListener(new OnceWatchDogClickListener(this));
			
			Button btnReportWatchDog = (Button) findViewById(R.id.btn_report_watch_dog);
			btnReportWatchDog.setVisibility(View.VISIBLE);
			btnReportWatchDog.setOnClickListener(new ReportWatchDogClickListener(this));
			
			Button btnReportAndResetWatchDog = (Button) findViewById(R.id.btn_report_and_reset_watch_dog);
			btnReportAndResetWatchDog.setVisibility(View.VISIBLE);
			btnReportAndResetWatchDog.setOnClickListener(new ReportAndResetWatchDogClickListener(this));
			
			EditText editInputWdCmd = (EditText) findViewById(R.id.edit_input_wd_cmd);
			editInputWdCmd.setVisibility(View.VISIBLE);
			
			Button btnExecWdCmd = (Button) findViewById(R.id.btn_exec_wd_cmd);
			btnExecWdCmd.setVisibility(View.VISIBLE);
			btnExecWdCmd.setOnClickListener(new ExecWdCmdClickListener(this, editInputWdCmd));
		}
		
		// switch server
		final View buttonSwitchServer = TestMainActivity.this.findViewById(R.id.btn_switch_server);
		buttonSwitchServer.setOnClickListener(new SwitchServerClickListener(this));

		// switch tj report mark
		final View buttonSwitchTjReportMark = TestMainActivity.this.findViewById(R.id.btn_switch_tj_report_mark);
		buttonSwitchTjReportMark.setOnClickListener(new SwitchTjReportMarkClickListener(this));

		// reg
		View button = this.findViewById(R.id.btn_register);
		button.setOnClickListener(new RegisterClickListener(this));

		// registered_login
		button = this.findViewById(R.id.btn_registered_login);
		button.setOnClickListener(new RegisteredLoginClickListener(this));

		// preset this mobile
		button = this.findViewById(R.id.btn_preset_this_mobile);
		button.setOnClickListener(new PresetThisMobileClickListener(this));
		// With presetting disabled, the button is both disabled and removed from the layout. Its
		// listener is still attached.
		if (!AppConfig.presetMobileEnabled){
			findViewById(R.id.btn_preset_this_mobile).setEnabled(false);
			findViewById(R.id.btn_preset_this_mobile).setVisibility(View.GONE);
		}

		// unset this mobile
		button = this.findViewById(R.id.btn_unset_this_mobile);
		button.setOnClickListener(new UnsetThisMobileClickListener(this));

		// activate
		button = this.findViewById(R.id.btn_activate);
		button.setOnClickListener(new ActivateClickListener(this));

		// login
		button = this.findViewById(R.id.btn_login);
		button.setOnClickListener(new LoginClickListener(this));

		// offline
		button = this.findViewById(R.id.btn_offline);
		button.setOnClickListener(new OfflineClickListener(this));

		// logout
		button = this.findViewById(R.id.btn_logout);
		button.setOnClickListener(new LogoutClickListener(this));

		// req my info
		button = this.findViewById(R.id.btn_req_my_info);
		button.setOnClickListener(new ReqMyInfoClickListener(this));

		// set my nick
		button = this.findViewById(R.id.btn_set_my_nick);
		button.setOnClickListener(new SetMyNickClickListener(this));

		// my qun
		button = this.findViewById(R.id.btn_my_qun);
		button.setOnClickListener(new MyQunClickListener(this));

		// resource
		button = this.findViewById(R.id.btn_resource);
		button.setOnClickListener(new ResourceClickListener(this));

		// request cloud version
		button = this.findViewById(R.id.request_cloud_version_button);
		button.setOnClickListener(new RequestCloudVersionClickListener(this));

		// request client configuration
		button = this.findViewById(R.id.request_client_configuration_button);
		button.setOnClickListener(new RequestClientConfigurationClickListener(this));
		
		// reload using client configuration
		button = this.findViewById(R.id.reload_using_client_configuration_button);
		button.setOnClickListener(new ReloadClientConfigurationClickListener(this));
		
		// post advice
		button = this.findViewById(R.id.post_advice_button);
		button.setOnClickListener(new PostAdviceClickListener(this));
		
		// report live
		button = this.findViewById(R.id.report_live_button);
		button.setOnClickListener(new ReportLiveClickListener(this));
		
		// report act
		button = this.findViewById(R.id.report_action_button);
		button.setOnClickListener(new ReportActionClickListener(this));
		
		// crash
		button = this.findViewById(R.id.crash_button);
		button.setOnClickListener(new CrashClickListener(this));
		
		// report crash
		button = this.findViewById(R.id.report_crash_button);
		button.setOnClickListener(new ReportCrashClickListener(this));
		
		// clear crash rec
		button = this.findViewById(R.id.clear_crash_rec_button);
		button.setOnClickListener(new ClearCrashRecClickListener(this));
		
		// exit
		final View buttonExitApp = this.findViewById(R.id.btn_exit_app);
		buttonExitApp.setOnClickListener(new ExitAppClickListener(this));
		
		// copy log
		final View buttonCL = this.findViewById(R.id.btn_copy_log);
		buttonCL.setOnClickListener(new CopyLogClickListener(this));
		
		//clear cache
		final View buttonCC = this.findViewById(R.id.btn_clear_cache);
		buttonCC.setOnClickListener(new ClearCacheClickListener(this));
		
		//test
		final View buttonTest = this.findViewById(R.id.btn_test);
		buttonTest.setOnClickListener(new TestClickListener(this));
		
		//tts test
		//install tts
		final View buttonIT = this.findViewById(R.id.btn_install_tts);
		buttonIT.setOnClickListener(new InstallTtsClickListener(this));
		//tts play
		final View buttonTP = this.findViewById(R.id.btn_tts_play);
		buttonTP.setOnClickListener(new TtsPlayClickListener(this));
		//tts stop
		final View buttonTS = this.findViewById(R.id.btn_tts_stop);
		buttonTS.setOnClickListener(new TtsStopClickListener(this));
		//tts is check
		final View buttonCTTS = this.findViewById(R.id.btn_check_tts);
		buttonCTTS.setOnClickListener(new CheckTtsClickListener(this));
		
		
		//heartbeat
		final View buttonHeartbeat = this.findViewById(R.id.btn_heartbeat);
		
		final View.OnClickListener heartbeatButtonOnclick = new HeartbeatClickListener(this);
		buttonHeartbeat.setOnClickListener(heartbeatButtonOnclick);
		
		// lock screen
		button = this.findViewById(R.id.btn_lock_screen);
		button.setOnClickListener(new LockScreenClickListener(this));
		
        // custom oem type
        RadioGroup radioGroup = (RadioGroup) this.findViewById(
        		R.id.custom_oem_type_group);
        radioGroup.setOnCheckedChangeListener(new CustomOemTypeCheckedListener(this));

		// reset custom oem type
		button = this.findViewById(R.id.btn_reset_custom_oem_type);
		button.setOnClickListener(new ResetCustomOemTypeClickListener(this));		

		// switch app run mode
		radioGroup = (RadioGroup) this.findViewById(
				R.id.app_run_mode_group);
		if (!AppConfig.appRunModeSwitchable){
			radioGroup.setOnCheckedChangeListener(new AppRunModeCheckedListener(this));
		} else {
			radioGroup.setVisibility(View.GONE);
		}

		// restart
		button = this.findViewById(R.id.btn_restart);
		button.setOnClickListener(new RestartClickListener(this));
		
		// open app run mode selection activity
		button = this.findViewById(R.id.btn_open_app_run_mode_sel_act);
		button.setOnClickListener(new OpenAppRunModeSelClickListener(this));

		//show remoting screen
		button = this.findViewById(R.id.btn_show_remoting_screen);
		button.setOnClickListener(new ShowRemotingScreenClickListener(this));
		//show income window
		button = this.findViewById(R.id.btn_show_income_win);
		button.setOnClickListener(new ShowIncomeWinClickListener(this));
		//system setting
		button = this.findViewById(R.id.btn_system_setting);
		button.setOnClickListener(new SystemSettingClickListener(this));
		//interphone setting
		button = this.findViewById(R.id.btn_set_interphone);
		button.setOnClickListener(new SetInterphoneClickListener(this));
		//interphone help
		button = this.findViewById(R.id.btn_interphone_help);
		button.setOnClickListener(new InterphoneHelpClickListener(this));
        //open miss call activity
		button = this.findViewById(R.id.btn_open_miss_call);
		button.setOnClickListener(new OpenMissCallClickListener(this));
		
		//req story list
		button = this.findViewById(R.id.btn_req_story_list);
		button.setOnClickListener(new ReqStoryListClickListener(this));
		
		//open story list
		button = this.findViewById(R.id.btn_open_story_list);
		button.setOnClickListener(new OpenStoryListClickListener(this));
		

		showLoginInfo();

		showVersionInfo();
		
		showClientConfiguration();

		showServerSetting();

		showTjReportMark();
		
		showOemType();

		showRunMode();
		
		// Must run after the watchdog buttons are looked up above. It enables exactly one of begin
		// and end, based on the watchdog's current state.
		this.updateWatchDogButtons();
	}

	@Override
	protected void onDestroy() {
		// Removes the exact instances added in onCreate, and does so before super.onDestroy.
		AccountBiz.getInstance().removeWatcher(loginWatcher);
		
		AppConfigManager.getInstance().removeWatcher(settingWatcher);
		
		if (AppConfig.watchDogEnabled){
			ReflectUtil.invoke(null, ReflectUtil.getMethod(watchDogClass, "unregisterStateChangedWatcherRunnable",
					new Class[]{Runnable.class}), watchDogRunnable);
		}
		super.onDestroy();
	}

	final void showLoginInfo() {
		StringBuilder sb = new StringBuilder();
		String newline = "\n";

		sb.append(String.format("clientType=%s", ClientInfo.getClientType()));
		sb.append(newline);

		sb.append(String.format("guid=%s", DeviceIdentity.getInstance().getGuid()));
		sb.append(newline);

		ContactFactory account = AccountBiz.getInstance().getAccount();
		sb.append(String.format("accType=%s, accIden=%s", account.name, account.accountName));
		sb.append(newline);

		sb.append(String.format("thisMobile=%s, tok=%s", AccountBiz.getInstance().getThisMobile(),
				DeviceIdentity.getInstance().getSession().token));
		sb.append(newline);

		sb.append(String.format("isActivating=%s", AccountBiz.getInstance().isActivating()));
		sb.append(newline);

		sb.append(String.format("lastActErr=%s (res=%s)", AccountBiz.getInstance().getLastActError(),
				LastResultHelper.getResultText(AccountBiz.getInstance().getLastActResult())));
		sb.append(newline);

		sb.append(String.format("loginSessionID=%d", AccountBiz.getInstance().getLoginSessionId()));
		sb.append(newline);

		sb.append(String.format("loginState=%s, isLogining=%s", AccountBiz.getInstance().getLoginState(),
				AccountBiz.getInstance().isLogining()));
		sb.append(newline);

		sb.append(String.format("lastErrorCode=%s", AccountBiz.getInstance().getLastErrorCode()));
		sb.append(newline);

		sb.append(String.format("myUid=%s", AccountBiz.getInstance().getMyUid()));
		sb.append(newline);

		ContactInfo myInfo = AccountBiz.getInstance().getMyInfo();
		if (null == myInfo) {
			sb.append("myInfo=null");
		} else {
			sb.append(String.format("myInfo=(%d,%s,%s)", myInfo.id, myInfo.name, myInfo.nickname));
		}
		sb.append(newline);

		sb.append(String.format("rp_state=%s", LauncherSession.getInstance().getState()));
		sb.append(newline);

		((TextView) this.findViewById(R.id.text_login_info)).setText(sb.toString());
	}

	final void showVersionInfo() {
		final String newline = "\n";
		StringBuilder sb = new StringBuilder();
		// The millisecond literal printed beside buildTime is fixed and does not follow
		// AppConfig.buildTime.
		sb.append(String.format("build time: %s (%d)", AppConfig.buildTime, 1374727956000L));
		
		sb.append(String.format("%slocal ver: %d (%s)", newline, ImageSize.getLocalVersionCode(), ImageSize.getLocalVersionName()));
		
		sb.append(String.format("%scloud ver: %d (%s)", newline, AppConfigManager.getInstance().getCloudVersionCode(), AppConfigManager.getInstance().getCloudVersionName()));
		
		sb.append(String.format("%scloud url: %s", newline, AppConfigManager.getInstance().getCloudUrl()));
		
		sb.append(String.format("%scloud desc: %s", newline, AppConfigManager.getInstance().getCloudDesc()));

		((TextView) this.findViewById(R.id.cloud_version_echo_textview)).setText(sb);
	}
	
	final void showClientConfiguration() {
		final String newline = "\n";
		StringBuilder sb = new StringBuilder();

		CallSettings callSettings = AppConfigManager.getInstance().getClientConfiguration();
		sb.append("using client configuration: ");
		sb.append(String.format("%sversion=%d", newline, callSettings.version));
		// values is iterated as a raw map, so each entry needs a cast. Lines appear in the map's
		// own iteration order.
		for (Object obj : callSettings.values.entrySet()) {
			Map.Entry entry = (Map.Entry) obj;
			sb.append(String.format("%s%s=%s", newline, entry.getKey(), entry.getValue()));
		}
		
		((TextView) this.findViewById(R.id.using_client_configuration_echo_textview)).setText(sb);
	}

	final void showServerSetting() {
		((TextView) this.findViewById(R.id.tv_which_server_echo)).setText(String.format("using_test_svr=%s", AppConfig.usingTestServer));
	}

	final void showTjReportMark() {
		((TextView) this.findViewById(R.id.tv_tj_report_mark_echo)).setText(String.format("tj mark: %s", ClientInfo.getTjReportMark()));
	}
	
	final void showOemType() {
		// -1 stays when the model matches no case, and RadioGroup.check(-1) clears the selection.
		int checkedId = -1;
		DeviceModel model = BootState.getDeviceModel();
		switch (model) {
		case GENERAL: {
			checkedId = R.id.custom_oem_type_general;
			break;
		}
		case BOVO_FM01: {
			checkedId = R.id.custom_oem_type_bovo_fm01;
			break;
		}
		case PRESET_SHENZHEN_TIANLAI: {
			checkedId = R.id.custom_oem_type_shenzhen_tianlai;
			break;
		}
		default: {
			break;
		}
		}
		RadioGroup radioGroup = (RadioGroup) this.findViewById(
        		R.id.custom_oem_type_group);
		// check() fires the group's OnCheckedChangeListener, so it is called only when the
		// selection differs. Calling it on a match would re-apply the OEM type that is already
		// set.
		if (checkedId != radioGroup.getCheckedRadioButtonId()){
			radioGroup.check(checkedId);
		}
	}
	
	final void showRunMode() {
		if (!AppConfig.appRunModeSwitchable){
			int checkedId = -1;
			AppMode appMode = AppConfigManager.getInstance().getAppMode();
			switch (appMode) {
			case UNKNOWN: {
				checkedId = R.id.app_run_mode_unknown;
				break;
			}
			case LELIAO_MODE: {
				checkedId = R.id.app_run_mode_leliao;
				break;
			}
			case FAMILY_MODE: {
				checkedId = R.id.app_run_mode_family;
				break;
			}
			default: {
				break;
			}
			}
			RadioGroup radioGroup = (RadioGroup) this.findViewById(
					R.id.app_run_mode_group);
			// As in showOemType, check() is skipped when the selection already matches, so the
			// change listener is not fired again.
			if (checkedId != radioGroup.getCheckedRadioButtonId()){
				radioGroup.check(checkedId);
			}
		}
	}

	final void updateWatchDogButtons(){
		if (AppConfig.watchDogEnabled){
			// isBegan is invoked by reflection with no arguments. Its Boolean result is unboxed,
			// so a null result would throw NullPointerException.
			boolean began = (Boolean)ReflectUtil.invoke(null, ReflectUtil.getMethod(watchDogClass, "isBegan", new Class[]{}));
			
			Button btnBeginWatchDog = (Button) findViewById(R.id.btn_begin_watch_dog);
			Button btnEndWatchDog = (Button) findViewById(R.id.btn_end_watch_dog);
			btnBeginWatchDog.setEnabled(!began);
			btnEndWatchDog.setEnabled(began);
		}
	}
	
	/**
	 * Shows the last result for the given biz key in tv_last_result and returns that result.
	 */
	final BizResult showLastResult(String biz) {
		TextView tv = (TextView) this.findViewById(R.id.tv_last_result);

		return LastResultHelper.showResult(tv, biz, null);
	}

	final void doNothing() {
		;
	}
}
