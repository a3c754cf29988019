/*
 * Backs a grid of device photos from which the user picks several. An entry at position 0 whose
 * path is "camera" is drawn as a camera icon, and clicking it calls the onCameraItemClickListener.
 * Chosen photos are kept in mChooses, toggled by PhotoClickListener and exposed by obtainChoosed.
 * addPhoto inserts a new photo right after the camera entry and selects it. The item width set
 * through setItemWidth makes every image square and should be set before views are bound.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.LocalPhoto;
import com.syvaria.familygallery.ec.utils.ListUtil;
import com.syvaria.familygallery.ec.widget.AlbumImageView;
import com.jaldevik.susiejar.bean.WinInfos;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAdapter extends BaseAdapter implements ListUtil.WidthSettable {
    private List<LocalPhoto> mPhotos;
    /**
     * Selection is matched through LocalPhoto equality in contains and remove. obtainChoosed
     * returns this list itself.
     */
    private List<LocalPhoto> mChooses = new ArrayList<LocalPhoto>();
    private LayoutInflater mInflater;

    private onCameraItemClickListener listener;

    /**
     * Side length applied to every image view; it stays zero until setItemWidth is called.
     */
    private int mItemWidth;

    private WinInfos mWinInfos;

    private Context context;

    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private ViewHolder mHolder;

    public LocalPhotoAdapter(Context context, LayoutInflater inflater, List<LocalPhoto> photos, WinInfos winInfos) {
        this.context = context;
        mInflater = inflater;
        mPhotos = photos;
        mWinInfos = winInfos;
    }

    public int getCount() {
        return null == mPhotos ? 0 : mPhotos.size();
    }

    public Object getItem(int postion) {
        return null == mPhotos || mPhotos.isEmpty() || postion >= mPhotos.size()
                ? null : mPhotos.get(postion);
    }

    public long getItemId(int postion) {
        return postion;
    }

    public View getView(final int postion, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.local_photo_item_layout, null);

            FrameLayout mFlRootLayout = (FrameLayout) convertView.findViewById(R.id.fl_local_photo_item_root_layout);
            AlbumImageView mAivPhoto = (AlbumImageView) convertView.findViewById(R.id.aiv_local_photo_item_photo);
            CheckBox mCbChoose = (CheckBox) convertView.findViewById(R.id.cb_local_photo_item_choose);

            mHolder = new ViewHolder(mFlRootLayout, mAivPhoto, mCbChoose);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        FrameLayout mFlRootLayout = mHolder.mFlRootLayout;
        AlbumImageView mAivPhoto = mHolder.mAivPhoto;
        CheckBox mCbChoose = mHolder.mCbChoose;
        // The square size is reapplied on every bind, so a width change also reaches recycled
        // views.
        mAivPhoto.setLayoutParams(new FrameLayout.LayoutParams(mItemWidth, mItemWidth));

        if (null != mPhotos && !mPhotos.isEmpty() && postion < mPhotos.size()) {

            LocalPhoto photo = mPhotos.get(postion);
            if (null != photo) {

                // Only the first position with path "camera" shows the icon and hides the
                // checkbox. getPath must not return null here.
                if ((postion == 0) && photo.getPath().equals("camera")) {
                    mAivPhoto.clear();
                    mAivPhoto.setImageResource(R.drawable.family_album_camera_icon);
                    mCbChoose.setVisibility(View.GONE);
                } else {
                    mCbChoose.setVisibility(View.VISIBLE);
                    mAivPhoto.loadImageByPath(photo.getPath());
                    // The tick is recomputed from mChooses on every bind, because views are
                    // recycled.
                    if (mChooses.contains(photo)) {
                        mCbChoose.setChecked(true);
                    } else {
                        mCbChoose.setChecked(false);
                    }
                }
                // A fresh listener ties this photo to this row's checkbox.
                mFlRootLayout.setOnClickListener(new PhotoClickListener(photo, mCbChoose));
            }
        }
        return convertView;
    }

    /**
     * Returns the live list, so changes made by the caller alter the selection.
     */
    public List<LocalPhoto> obtainChoosed() {
        return mChooses;
    }

    /**
     * Marks the photo chosen and inserts it into the caller's list at index 1, or at index 0 when
     * the list is empty. For example, [camera, a, b] becomes [camera, new, a, b]. Nothing happens
     * when mPhotos is null.
     */
    public void addPhoto(LocalPhoto photo) {
        if (null != mPhotos) {
            mChooses.add(photo);
            if (mPhotos.isEmpty()) {
                mPhotos.add(0, photo);
            } else {
                mPhotos.add(1, photo);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Deselects the photo and redraws the grid so its checkbox clears.
     */
    public void changed(LocalPhoto photo) {
        mChooses.remove(photo);
        this.notifyDataSetChanged();
    }

    @Override
    public void setItemWidth(int width) {
        this.mItemWidth = width;
    }

    private static class ViewHolder {
        private FrameLayout mFlRootLayout;
       private AlbumImageView mAivPhoto;
        private CheckBox mCbChoose;

        public ViewHolder(FrameLayout flRootLayout, AlbumImageView mAivPhoto, CheckBox cbChoose) {
            this.mFlRootLayout = flRootLayout;
            this.mAivPhoto = mAivPhoto;
            this.mCbChoose = cbChoose;
        }
    }

    private final class PhotoClickListener implements View.OnClickListener {
        private LocalPhoto photo;
        private CheckBox mCbChoose;

        public PhotoClickListener(LocalPhoto photo, CheckBox cbChoose) {
            this.photo = photo;
            this.mCbChoose = cbChoose;
        }

        @Override
        public void onClick(View view) {
            // Here the camera entry is recognised by its path alone, whatever its position.
            if (photo.getPath().equals("camera")) {
                if (null != listener) {
                    listener.onClickCamera();
                }
            } else {
                // Updates both the set and the visible checkbox directly, so no
                // notifyDataSetChanged is needed.
                if (mChooses.contains(photo)) {
                    mChooses.remove(photo);
                    mCbChoose.setChecked(false);
                } else {
                    mChooses.add(photo);
                    mCbChoose.setChecked(true);
                }
            }
        }
    }

    public interface onCameraItemClickListener {
        void onClickCamera();
    }

    public void setonCameraItemClickListener(onCameraItemClickListener listener) {
        this.listener = listener;
    }
}
