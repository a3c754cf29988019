/*
 * Supplies pages to a pager, one page per PhotoVO, each showing a photo view with a spinning
 * loading indicator until the image arrives. instantiateItem inflates a fresh page for a position,
 * starts the load through AlbumPhotoView.display with a callback that shows and hides that page's
 * indicator, and adds the page to the container; destroyItem removes it again. Taps on a photo
 * pass through an inner listener to the OnPhotoViewTopClickListener set from outside, if there is
 * one. A single rotation animation, loaded in the constructor, is shared by every page's loading
 * icon.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.widget.AlbumPhotoView;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CheckPhotoAdapter extends PagerAdapter{
	private LayoutInflater mInflater;
    private List<PhotoVO> mPhotoInfos;
    private Animation mRotateAnim;
    
    private OnPhotoViewTopClickListener listener;
	public void setOnPhotoViewTopClickListener(OnPhotoViewTopClickListener listener) {
		this.listener = listener;
	}

    public CheckPhotoAdapter(Context context, LayoutInflater inflater, List<PhotoVO> infos){
        mInflater = inflater;
        mPhotoInfos = infos;
        
        mRotateAnim = AnimationUtils.loadAnimation(context, R.anim.family_album_load_anim);
        // A linear interpolator keeps the rotation at constant speed instead of easing at the ends
        // of each cycle.
        LinearInterpolator lin = new LinearInterpolator();
		mRotateAnim.setInterpolator(lin);
    }

    /**
     * Replaces only the reference; pages already created keep their photos until the pager asks
     * for them again.
     */
    public void setList(List<PhotoVO> infos){
        mPhotoInfos = infos;
    }

    @Override
    public int getCount() {
        return (mPhotoInfos != null ? mPhotoInfos.size() : 0);
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a page to its key.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)   {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)   {
		View photoView = mInflater.inflate(R.layout.check_photo_item_layout, null);
		AlbumPhotoView mApvPhoto = (AlbumPhotoView) photoView.findViewById(R.id.apv_check_photo_item_photo);
		LinearLayout mLlLoading = (LinearLayout) photoView.findViewById(R.id.ll_check_photo_item_loading_layout);
		ImageView mIvIcon = (ImageView) photoView.findViewById(R.id.iv_check_photo_item_loading_icon);
		
		// A page is attached to the container only for a valid, non-null entry; otherwise the
		// inflated view is returned without being added.
		if(mPhotoInfos != null && position < mPhotoInfos.size()){
			PhotoVO photoInfo = mPhotoInfos.get(position);
			if(photoInfo != null){
				// Each callback captures its own page's loading layout and icon, so a finished
				// load hides only that page's indicator.
				mApvPhoto.display(photoInfo.getPhotoUrl(), new CheckPhotoAlbumPhotoCallback(mLlLoading, mIvIcon));
				mApvPhoto.setOnPhotoTapListener(new PhotoViewPhotoTapListener());
				
				// The two -1 values are width and height given as MATCH_PARENT, so the page fills
				// the container.
				container.addView(photoView, -1, -1);
			}
		}
		return photoView;
	}
    
	private final class CheckPhotoAlbumPhotoCallback implements AlbumPhotoView.AlbumPhotoCallback{
		private LinearLayout mLlLoading;
		private ImageView mIvIcon;
		
		public CheckPhotoAlbumPhotoCallback(LinearLayout llLoading, ImageView ivIcon){
			mLlLoading = llLoading;
			mIvIcon = ivIcon;
		}
		
		@Override
		public void onBeginLoad() {
			mLlLoading.setVisibility(View.VISIBLE);
			if(null != mRotateAnim){
				mIvIcon.startAnimation(mRotateAnim);
			}
		}

		/**
		 * Progress updates change nothing on screen; the indicator only spins until
		 * onloadComplete.
		 */
		@Override
		public void onProgress(int nProgressPerc, int nStepSize) {
			
		}

		@Override
		public void onloadComplete(Bitmap bitmap) {
			mLlLoading.setVisibility(View.GONE);
			mIvIcon.clearAnimation();
		}
	}
	
	/**
	 * Forwards taps to the listener if one is set. x and y are the tap position as fractions of
	 * the image width and height.
	 */
	private final class PhotoViewPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{
		@Override
		public void onPhotoTap(View view, float x, float y) {
			// The listener field is read at tap time, so a listener set after pages exist still
			// receives their taps.
			if(listener != null){
				listener.onPhotoTap(view, x, y);
			}
		}
	}
	
	/**
	 * The host implements this to react to a tap on the photo; x and y are as described for the
	 * forwarding class above.
	 */
	public interface OnPhotoViewTopClickListener{
		public void onPhotoTap(View view, float x, float y);
	}
}
