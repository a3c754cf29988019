package com.syvaria.familygallery.ec.processor;

import android.app.Activity;
import android.text.TextUtils;

import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.manager.AlbumManager;
import com.syvaria.familygallery.ec.manager.UserMgr;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.List;

/**
 * Gets the family album ready: logs in through the user center when nobody is logged in (its
 * login hands back a code, given to onLogin from the activity's result under requestCode, which
 * the album server validates), then syncs the list of albums.
 */
public class AlbumInitProcessor {

	public interface AlbumInitCallback {
		void onInitUCFailure(int ucStatus, String message);

		/**
		 * status is that of the engines (0 ok, 8 no album, 2, 4, 10, 11 failures).
		 */
		void onComplete(int status, List<AlbumVO> infos);
	}

	private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	private final Activity mActivity;
	private final AlbumInitCallback mCallback;
	private final int mRequestCode;
	private FamilyAlbumLoadDialog mDialog;

	public AlbumInitProcessor(Activity act, AlbumInitCallback callback, int requestCode) {
		mActivity = act;
		mCallback = callback;
		mRequestCode = requestCode;
	}

	public void albumInit() {
		if (UserMgr.genLoginUser() != null) {
			syncAlbums();
		} else if (!AlertUtil.startLogin(mActivity, mRequestCode)) {
			mCallback.onInitUCFailure(StatusConsts.STATUS_NOT_LOGIN, null);
		}
	}

	/**
	 * The code of the user center's login: the album server validates it and starts the session,
	 * then the logged-in user is fetched and the albums are synced.
	 */
	public void onLogin(String code) {
		mLogger.debug("onLogin code=" + code);
		if (TextUtils.isEmpty(code)) {
			mCallback.onInitUCFailure(StatusConsts.STATUS_LOGIN_FAILED, null);
			return;
		}
		showDialog();
		GalleryBiz.getInstance().asyncValidUserCode(code, new IAsyncCallback<ProtResultModel>() {
			@Override
			public void onResult(ProtResultModel value) {
				if (value.status != StatusConsts.STATUS_OK) {
					dismissDialog();
					mCallback.onInitUCFailure(value.status, null);
					return;
				}
				UserBiz.getInstance().asyncGetLoginUserInfo(new IAsyncCallback<ProtResultModel>() {
					@Override
					public void onResult(ProtResultModel value) {
						if (UserMgr.genLoginUser() == null) {
							dismissDialog();
							mCallback.onInitUCFailure(value.status == StatusConsts.STATUS_OK
									? StatusConsts.STATUS_LOGIN_FAILED : value.status, null);
						} else {
							syncAlbums();
						}
					}
				});
			}
		});
	}

	private void syncAlbums() {
		showDialog();
		GalleryBiz.getInstance().asyncGetGalleryList(new IAsyncCallback<ProtResultModel>() {
			@Override
			public void onResult(ProtResultModel value) {
				if (!RequestProcessor.isRequestStatusOk(value)) {
					dismissDialog();
					mCallback.onComplete(RequestProcessor.convertRequestStatusToEngineStatus(value.status), null);
					return;
				}
				AlbumManager.getInstance().obtainAlbumList(false, new AlbumEngineCallback<AlbumVO>() {
					@Override
					public void onResult(int status, List<AlbumVO> list) {
						dismissDialog();
						mCallback.onComplete(status, list);
					}
				});
			}
		});
	}

	private void showDialog() {
		if (mDialog == null) {
			mDialog = new FamilyAlbumLoadDialog(mActivity);
			mDialog.setMessage(mActivity.getString(R.string.family_album_load_album_info));
		}
		AlertUtil.showDialog(mDialog);
	}

	private void dismissDialog() {
		AlertUtil.dismissDialog(mDialog);
	}
}
