/*
 * Turns request results into pass or fail decisions and user-facing messages. processSyvariaResult
 * checks the request status and then the response status, stops at the first failure and shows its
 * message through AlertUtil, either in a TextView or as a toast. getRequestErrorInfo maps request
 * statuses to localized strings and returns null only for OK. getRoleType picks a role from the
 * build version type.
 */
package com.syvaria.account.ui.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.RequestStatus;

public class RequestHelper {
	
	/**
	 * Checks only the request status (1). isSyvariaResultOk also requires a response status of 200.
	 */
	public static boolean isSyvariaRequestResultOk(RequestResult result) {
		return (result != null) && (result.getRequestStatus() == Consts.RequestStatus.OK);
	}
	
	public static boolean isSyvariaResultOk(RequestResult result) {
		return (result != null) && (result.getRequestStatus() == Consts.RequestStatus.OK)
				&& (result.getResponseStatus() == SyvariaStatus.SUCCESS);
	}
	
	public static boolean processSyvariaResult(RequestResult result, TextView tvErrorInfo) {
		boolean ok = false;
		if (result == null) {
			AlertUtil.showErrorInfo(tvErrorInfo, R.string.result_is_null);
		} else if (processSyvariaRequestStatus(result, tvErrorInfo) && processSyvariaResponseStatus(result, tvErrorInfo)) {
			ok = true;
		}
		return ok;
	}

	public static boolean processSyvariaRequestStatus(RequestStatus result, TextView tvErrorInfo) {
		boolean ok = false;
		if (result == null) {
			AlertUtil.showErrorInfo(tvErrorInfo, R.string.result_is_null);
		} else {
			String info = getRequestErrorInfo(result);
			// An empty message from getRequestErrorInfo counts as success.
			if (TextUtils.isEmpty(info)) {
				ok = true;
			} else {
				AlertUtil.showErrorInfo(tvErrorInfo, info);
			}
		}
		return ok;
	}
	
	public static String getRequestErrorInfo(RequestStatus result) {
		String errorInfo;
		// A null result is mapped to UNKNOWN before the switch. Any status not listed gets the
		// generic request_failed text.
		int status = (result != null) ? result.getRequestStatus() : Consts.RequestStatus.UNKNOWN;
		switch (status) {
		case Consts.RequestStatus.OK:
			errorInfo = null;
			break;
		case Consts.RequestStatus.NETWORK_ERROR:
			errorInfo = AppHelper.getContext().getString(R.string.network_error);
			break;
		case Consts.RequestStatus.PARSE_ERROR:
			errorInfo = AppHelper.getContext().getString(R.string.data_error);
			break;
		case Consts.RequestStatus.CONN_SERVER_FAILED:
			errorInfo = AppHelper.getContext().getString(R.string.conn_server_failed);
			break;
		case Consts.RequestStatus.BAD_REQUEST:
			errorInfo = AppHelper.getContext().getString(R.string.bad_request);
			break;
		case Consts.RequestStatus.PARAM_ERROR:
			errorInfo = AppHelper.getContext().getString(R.string.param_error);
			break;
		case Consts.RequestStatus.SSL_CA_ERROR:
			errorInfo = AppHelper.getContext().getString(R.string.ssl_ca_error);
			break;
		case Consts.RequestStatus.SSL_ERROR:
			errorInfo = AppHelper.getContext().getString(R.string.ssl_error);
			break;
		case Consts.RequestStatus.TIME_OUT:
			errorInfo = AppHelper.getContext().getString(R.string.request_time_out);
			break;
		case Consts.RequestStatus.BODY_IS_NULL:
			errorInfo = AppHelper.getContext().getString(R.string.body_is_null);
			break;
		default:
			errorInfo = AppHelper.getContext().getString(R.string.request_failed);
			break;
		}
		return errorInfo;
	}
	
	private static boolean processSyvariaResponseStatus(RequestResult result, TextView tvErrorInfo) {
		boolean ok = false;
		if (result == null) {
			AlertUtil.showErrorInfo(tvErrorInfo, R.string.result_is_null);
		} else {
			// Any response status other than SUCCESS fails. The server message is shown if it is
			// non-empty; otherwise unknown_error is shown.
			switch (result.getResponseStatus()) {
			case SyvariaStatus.SUCCESS:
				ok = true;
				break;
			default:
				AlertUtil.showErrorInfo(tvErrorInfo, result.getMessage(), R.string.unknown_error);
				break;
			}
		}
		return ok;
	}
	
	public static int getRoleType() {
        // Any version type other than HOME_BUILD_IN yields PARENT.
        return (BuildInfo.getVersionType() != BuildInfo.VersionType.HOME_BUILD_IN) ? Consts.RoleType.PARENT : Consts.RoleType.SYVARIA_HOME;
    }
}
