package com.syvaria.familygallery.ec.engine;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.ui.AlbumMemberActivity;
import com.syvaria.familygallery.ec.ui.InviteFolkActivity;
import com.syvaria.familygallery.ec.ui.LocalPhotoActivity;
import com.syvaria.familygallery.ec.ui.adapter.AlbumMenuAdapter;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;

import java.util.Arrays;
import java.util.List;

/**
 * The menu of an album's timeline: its members, inviting family, uploading photos and leaving the
 * album (the result goes to the onUnRelatedAlbumListener).
 */
public class FamilyAlbumMenu implements View.OnClickListener {

	public interface onUnRelatedAlbumListener {
		void onUnRelated(ProtResultModel value);
	}

	private final Activity mActivity;
	private final AlbumVO mAlbumVO;
	private onUnRelatedAlbumListener mListener;
	private Dialog mDialog;

	public FamilyAlbumMenu(Activity act, AlbumVO albumVO) {
		mActivity = act;
		mAlbumVO = albumVO;
	}

	public void setOnUnRelatedAlbumListener(onUnRelatedAlbumListener listener) {
		mListener = listener;
	}

	/**
	 * A list dialog at the bottom of the screen with the items and, last, cancel.
	 */
	static Dialog createMenuDialog(Activity act, List<String> items, AdapterView.OnItemClickListener listener) {
		Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView listView = new ListView(act);
		listView.setAdapter(new AlbumMenuAdapter(LayoutInflater.from(act), items));
		listView.setOnItemClickListener(listener);
		dialog.setContentView(listView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		List<String> items = Arrays.asList(mActivity.getString(R.string.album_member_menu),
				mActivity.getString(R.string.invite_folk_title_info),
				mActivity.getString(R.string.upload_photo_menu),
				mActivity.getString(R.string.unrelated_album_menu),
				mActivity.getString(R.string.cancel));
		mDialog = createMenuDialog(mActivity, items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlertUtil.dismissDialog(mDialog);
				switch (position) {
				case 0:
					AlbumMemberActivity.startActivity(mActivity, mAlbumVO);
					break;
				case 1:
					InviteFolkActivity.startActivity(mActivity, mAlbumVO);
					break;
				case 2:
					LocalPhotoActivity.startActivity(mActivity, mAlbumVO);
					break;
				case 3:
					unrelated();
					break;
				default:
					break;
				}
			}
		});
		AlertUtil.showDialog(mDialog);
	}

	/**
	 * Leaves the album on the server; the local album goes with it.
	 */
	private void unrelated() {
		GalleryBiz.getInstance().asyncExitGallery(mAlbumVO.getGalleryId(), new IAsyncCallback<ProtResultModel>() {
			@Override
			public void onResult(ProtResultModel value) {
				if (mListener != null) {
					mListener.onUnRelated(value);
				}
			}
		});
	}
}
