/*
 * Runs SMS quick registration over a WebSocket. regWithSms opens the socket on a background
 * executor, and the server's status messages drive the exchange: this side answers with its
 * carrier code, texts the code it gets to the given number, then receives cookies and the phone
 * number. onRegEnd tears the attempt down, and mIsFastReging lets only one attempt run and makes
 * that cleanup happen once, whether the end is success, error, disconnect or the 120-second
 * timeout. On failure the user is offered manual registration. A number already registered goes to
 * mLoginCallback after the user confirms, and release() clears dialogs, the socket and the
 * timeout.
 */
package com.syvaria.account.processor;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BizHelper;
import com.syvaria.account.biz.engine.WebSocketEngine;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.VerifyCodeManager;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.utils.SimUtil;
import com.syvaria.account.biz.utils.SmsUtil;
import com.syvaria.account.biz.vo.MyPersistentCookieStore;
import com.syvaria.account.biz.vo.SmsRegStatus;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.ui.PhoneNumberActivity;
import com.syvaria.account.ui.RegSucceedActivity;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.impl.cookie.BasicClientCookie2;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * 短信快速注册
 * 
 */
public class FastRegProcessor {
	/**
	 * True while an attempt runs; compareAndSet in regWithSms and onRegEnd makes start and end
	 * each happen once even when callbacks come from different threads.
	 */
	private final AtomicBoolean mIsFastReging = new AtomicBoolean(false);
	/**
	 * Created on first use and reused for later attempts.
	 */
	private WebSocketEngine mWs;
	public ResultCallback<String> mLoginCallback;
	private SyvariaProgressDialog mProgressDialog;
	private Activity mAct;
	private SyvariaAlertDialog mNormalRegAlertDialog;
	private int mUIType;
	/**
	 * Number from the last REG_OK or PHONE_NUMBER_USED reply; once set, regWithSms skips the
	 * network and goes straight to the already-registered prompt.
	 */
	private String mFastRegPhone;
	private Runnable mRegEndTask;

	public FastRegProcessor(Activity act, int uiType, ResultCallback<String> loginCallback) {
		mAct = act;
		mUIType = uiType;
		mLoginCallback = loginCallback;

		// Timeout task; onRegEnd removes it from the executor, so it fires only if the exchange
		// has not ended within 120 seconds.
		mRegEndTask = new Runnable() {

			@Override
			public void run() {
				onRegEnd(R.string.request_time_out);
			}
		};
	}

	/**
	 * Checks in order: a known number wins, then a SIM must be ready, then the flag must flip from
	 * false to true. A second tap while an attempt runs fails the compareAndSet and does nothing.
	 */
	public void regWithSms() {
		if (!TextUtils.isEmpty(mFastRegPhone)) {
			onRegistered();
		} else if (!SimUtil.isSimReady(mAct)) {
			showErrorInfo(mAct.getString(R.string.please_insert_sim));
		} else if (mIsFastReging.compareAndSet(false, true)) {
			showProgressDialog(mAct.getString(R.string.registering));

			AppHelper.getExecutor().execute(new Runnable() {

				@Override
				public void run() {
					if (mWs == null) {
						mWs = new WebSocketEngine(
								"wss://usercenter.example/tel_regist", BizHelper.genSyvariaHeader2(),
								new WebSocketEngine.Listener() {

									@Override
									public void onMessage(String message) {
										JSONObject json = null;
										try {
											json = JSON.parseObject(message);
										} catch (Exception ex) {
											ex.printStackTrace();
										}

										// Unparseable text shows an error but does not end the
										// attempt; the timeout or a later message ends it.
										if (json == null) {
											showErrorInfo(mAct.getString(R.string.result_is_null));
										} else {
											int status = json.getIntValue("status");
											switch (status) {
											case SmsRegStatus.CODE_OK:
												String sp = null;
												int op = PhoneUtil.getSimOperator(mAct);

												// 按SIM卡运营商选择服务商代码
												switch (op) {
												case PhoneUtil.Operator.YD:
													sp = "YD";
													break;
												case PhoneUtil.Operator.LT:
													sp = "LT";
													break;
												case PhoneUtil.Operator.DX:
													sp = "DX";
													break;
												default:
													onRegEnd(R.string.get_sim_op_failed);
													return;
												}

												if (mWs != null) {
													mWs.send("sp=" + sp);
												}
												break;
											case SmsRegStatus.SP_OK:
												String spNumber = json.getString("sp");
												String code = json.getString("code");
												if (!TextUtils.isEmpty(spNumber)
														&& !TextUtils.isEmpty(code)) {
													// Texts the code to the number the server supplied;
													// if either is missing, the attempt ends with a data
													// error instead.
													SmsUtil.sendSms(mAct, spNumber, code);
												} else {
													onRegEnd(R.string.data_error);
												}
												break;
											case SmsRegStatus.REG_OK:
												JSONArray arr = json.getJSONArray("cookies");
												// Cookies and phone are saved before onRegEnd(0)
												// ends the attempt without an error dialog, then the
												// success screen opens.
												saveCookies(arr);

												mFastRegPhone = json.getString("tel");
												onRegEnd(0);
												RegSucceedActivity.startActivityForResult(
														mAct,
														UIConsts.REQUEST_CODE_REGISTER_SUCCEED,
														mFastRegPhone,
														null,
														mUIType,
														RegSucceedActivity.RegType.FAST_REG);
												break;
											case SmsRegStatus.PHONE_NUMBER_USED:
												mFastRegPhone = json.getString("tel");
												onRegEnd(0);
												onRegistered();
												break;
											// Other statuses are ignored here, so only the timeout
											// or a disconnect ends the attempt.
											default:
												break;
											}
										}
									}

									@Override
									public void onError(Exception error) {
										error.printStackTrace();
										onRegEnd(R.string.unknown_error);
									}

									@Override
									public void onDisconnect(int code, String reason) {
										// A disconnect after the attempt has already ended fails
										// onRegEnd's compareAndSet, so only the progress-dialog
										// dismissal runs.
										onRegEnd(R.string.disconnect);
									}

									@Override
									public void onConnect() {
									}
								});
					}

					mWs.connect();
				}
			});

			// If the exchange is still running at 120 seconds, this task calls onRegEnd with the
			// timeout message.
			AppHelper.getExecutor().schedule(mRegEndTask, 120, TimeUnit.SECONDS);
		}
	}

	/**
	 * Posts only when a callback exists. The callback runs on the main thread after the user
	 * presses OK, with mFastRegPhone as it is at that moment.
	 */
	private void onRegistered() {
		if (mLoginCallback != null) {
			AppHelper.getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					showAlertDialog(R.string.phone_already_registered_alert, new Runnable() {

						@Override
						public void run() {
							mLoginCallback.onResult(mFastRegPhone);
						}
					});
				}
			});
		}
	}

	/**
	 * Turns the server's cookie objects into stored cookies and one header-style string; entries
	 * a=1 and b=2 give "a=1; b=2; ". Entries lacking a name or value are skipped entirely. The
	 * string is saved whenever the array is non-empty, and stays empty if every entry was skipped.
	 */
	public void saveCookies(JSONArray arr) {
		if (arr != null && arr.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < arr.size(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				String name = obj.getString("name");
				String value = obj.getString("value");
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
					int maxAge = obj.getIntValue("maxAge");
					String path = obj.getString("path");
					String expires = obj.getString("expires");
					boolean secure = obj.getBooleanValue("secure");

					String valueStr = name + "=" + value + "; ";
					sb.append(valueStr);

					BasicClientCookie2 cookie = new BasicClientCookie2(name, value);
					boolean hasSetExpiry = false;
					if (!TextUtils.isEmpty(expires)) {
						try {
							cookie.setExpiryDate(DateUtils.parseDate(expires));
							hasSetExpiry = true;
						} catch (DateParseException e) {
							e.printStackTrace();
						}
					}
					// Falls back to maxAge only when no expires date parsed; e.g. maxAge 3600 sets
					// expiry one hour from now, and zero or less leaves no expiry.
					if (!hasSetExpiry && maxAge > 0) {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.SECOND, maxAge);
						Date d = c.getTime();
						cookie.setExpiryDate(d);
					}

					// The domain is fixed here rather than read from the entry.
					cookie.setDomain("usercenter.example");
					cookie.setPath(path);
					cookie.setSecure(secure);

					MyPersistentCookieStore.getInstance().addCookie(cookie);
				}
			}

			PreferenceUtil.setSyvariaCookie(sb.toString());
		}
	}

	/**
	 * Posts to the main handler because callers run on executor and socket threads.
	 */
	private void showErrorInfo(final String message) {
		AppHelper.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				AlertUtil.showErrorInfo(message);
			}
		});
	}

	/**
	 * The progress dialog is dismissed on every call. The rest runs only for the call that flips
	 * the flag from true to false, so a repeat from timeout, error or disconnect adds nothing.
	 * Zero means a normal end with no message; a positive resource id shows that error, then
	 * offers manual registration.
	 */
	private void onRegEnd(int errorMsgResId) {
		dismissProgressDialog();

		if (mIsFastReging.compareAndSet(true, false)) {
			if (mWs != null) {
				mWs.disconnect();
			}

			AppHelper.getExecutor().remove(mRegEndTask);

			if (errorMsgResId > 0) {
				showErrorInfo(mAct.getString(errorMsgResId));
				showNormalRegAlert();
			}
		}
	}

	private void showNormalRegAlert() {
		AppHelper.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				showAlertDialog(R.string.normal_reg_alert, new Runnable() {

					@Override
					public void run() {
						normalReg();
					}
				});
			}
		});
	}

	/**
	 * Keeps one alert at a time by dismissing any previous one first. OK dismisses before running
	 * onOk, so onOk may open a new dialog.
	 */
	private void showAlertDialog(int contentResId, final Runnable onOk) {
		dismissAlertDialog();

		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mAct);
		builder.setContent(mAct.getString(contentResId));
		builder.setButtonOK(mAct.getString(R.string.ok), new SyvariaAlertDialog.IDialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				dismissAlertDialog();

				if (onOk != null) {
					onOk.run();
				}
			}
		});
		builder.setButtonCancel(mAct.getString(R.string.cancel), null);
		mNormalRegAlertDialog = builder.create();

		AlertUtil.showDialog(mNormalRegAlertDialog);
	}

	private void dismissAlertDialog() {
		AlertUtil.dismissDialog(mNormalRegAlertDialog);
		mNormalRegAlertDialog = null;
	}

	/**
	 * Starts the manual phone-number registration screen; its result comes back under
	 * REQUEST_CODE_REGISTER.
	 */
	private void normalReg() {
		PhoneNumberActivity.startActivityForResult(
				mAct,
				UIConsts.REQUEST_CODE_REGISTER,
				mUIType,
				VerifyCodeManager.VerifyCodeType.REGISTER,
				null);
	}

	/**
	 * Cannot be cancelled by back or an outside touch, so it stays up until onRegEnd or release
	 * dismisses it.
	 */
	private void showProgressDialog(String message) {
		dismissProgressDialog();

		mProgressDialog = new SyvariaProgressDialog(mAct);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);

		AlertUtil.showDialog(mProgressDialog);
	}

	private void dismissProgressDialog() {
		AlertUtil.dismissDialog(mProgressDialog);

		mProgressDialog = null;
	}

	/**
	 * Dismisses both dialogs, disconnects the socket and removes the pending timeout.
	 */
	public void release() {
		dismissAlertDialog();
		dismissProgressDialog();

		if (mWs != null) {
			mWs.disconnect();
		}

		AppHelper.getExecutor().remove(mRegEndTask);
	}
}
