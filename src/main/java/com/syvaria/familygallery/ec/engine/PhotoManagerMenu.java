package com.syvaria.familygallery.ec.engine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.utils.AlertUtil;

import java.util.Arrays;

/**
 * The menu of one member's photos: choosing photos to delete (or a hint when there are none).
 */
public class PhotoManagerMenu implements View.OnClickListener {

	public interface OnMenuItemListener {
		void onChooseDel();

		void onEmpty();

		boolean onIsEmpty();
	}

	private final Activity mActivity;
	private final AlbumVO mAlbumVO;
	private OnMenuItemListener mListener;
	private Dialog mDialog;

	public PhotoManagerMenu(Activity act, AlbumVO albumVO) {
		mActivity = act;
		mAlbumVO = albumVO;
	}

	public void setOnMenuItemListener(OnMenuItemListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		mDialog = FamilyAlbumMenu.createMenuDialog(mActivity,
				Arrays.asList(mActivity.getString(R.string.choose_delete_menu), mActivity.getString(R.string.cancel)),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AlertUtil.dismissDialog(mDialog);
						if (position != 0 || mListener == null) {
							return;
						}
						if (mListener.onIsEmpty()) {
							mListener.onEmpty();
						} else {
							mListener.onChooseDel();
						}
					}
				});
		AlertUtil.showDialog(mDialog);
	}
}
