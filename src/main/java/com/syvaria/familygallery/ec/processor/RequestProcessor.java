package com.syvaria.familygallery.ec.processor;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.model.ProtResultModel;

/**
 * Turns the status of a request into what the screens show and the status of the engines
 * (0 ok, 2 not changed or nothing more, 10 no network, 11 server unreachable, 4 failed).
 */
public class RequestProcessor {

	/**
	 * Status 1 (ok) and 2 (not changed) are ok.
	 */
	public static boolean isRequestStatusOk(ProtResultModel value) {
		return value != null && (value.status == StatusConsts.STATUS_OK || value.status == StatusConsts.STATUS_NO_CHANGED);
	}

	public static int convertRequestStatusToEngineStatus(int status) {
		switch (status) {
		case StatusConsts.STATUS_OK:
			return 0;
		case StatusConsts.STATUS_NO_CHANGED:
		case StatusConsts.STATUS_DATA_EMPTY:
			return 2;
		case StatusConsts.STATUS_INTERNET_CONNECTION_FAILED:
			return 10;
		case StatusConsts.STATUS_SERVICE_UNAVAILABLE:
		case StatusConsts.STATUS_SERVICE_TIMEOUT:
		case StatusConsts.STATUS_RESPONSE_EMPTY:
			return 11;
		default:
			return 4;
		}
	}

	/**
	 * True when the request went well; otherwise tells the user why, in tvInfo or as a toast.
	 * A request that needs a login asks for one, whose result comes back to the activity under
	 * loginRequestCode (none when it is negative).
	 */
	public static boolean processRequestStatus(ProtResultModel value, TextView tvInfo, Activity act, int loginRequestCode) {
		if (isRequestStatusOk(value)) {
			return true;
		}
		int status = value == null ? StatusConsts.STATUS_UNKNOWN_ERROR : value.status;
		if (status == StatusConsts.STATUS_NOT_LOGIN) {
			AlertUtil.showLoginAlert(act, loginRequestCode);
			return false;
		}
		int resId = getStatusInfo(status);
		if (status == StatusConsts.STATUS_INTERNET_CONNECTION_FAILED && tvInfo == null) {
			AlertUtil.showNetworkAlert(act);
		} else if (tvInfo != null) {
			tvInfo.setText(resId);
		} else {
			AlertUtil.showErrorInfo(resId);
		}
		return false;
	}

	/**
	 * A failure of the user center's login: its message, or else the one of its status.
	 */
	public static void processUCRequestStatus(int ucStatus, String message, Activity act) {
		if (!TextUtils.isEmpty(message)) {
			AlertUtil.showKnownAlert(act, null, message);
		} else if (ucStatus == StatusConsts.STATUS_INTERNET_CONNECTION_FAILED) {
			AlertUtil.showNetworkAlert(act);
		} else {
			AlertUtil.showErrorInfo(ucStatus == StatusConsts.STATUS_NOT_LOGIN ? R.string.login_failed : getStatusInfo(ucStatus));
		}
	}

	private static int getStatusInfo(int status) {
		switch (status) {
		case StatusConsts.STATUS_SERVICE_UNAVAILABLE:
		case StatusConsts.STATUS_SERVICE_TIMEOUT:
		case StatusConsts.STATUS_RESPONSE_EMPTY:
			return R.string.conn_server_failed;
		case StatusConsts.STATUS_INVALID_INVITE_CODE:
			return R.string.invalid_invite_code;
		case StatusConsts.STATUS_NON_SYVARIA_USER:
			return R.string.non_syvaria_user;
		case StatusConsts.STATUS_EXISTED_GALLERY:
			return R.string.existed_gallery;
		case StatusConsts.STATUS_LOGIN_FAILED:
		case StatusConsts.STATUS_NOT_LOGIN:
			return R.string.login_failed;
		default:
			return R.string.unknown_error;
		}
	}
}
