/*
 * Shows photos as square tiles, sizing each tile from a width supplied through setItemWidth and
 * reporting taps by position through an OnItemClickCallback. getView reuses the ViewHolder from a
 * row's tag, sets the tile's square size and starts the image load for the photo at that position.
 * The width should be set before rows are drawn, because until then it is 0 and tiles get zero
 * size.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.OnItemClickCallback;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.utils.ListUtil;
import com.syvaria.familygallery.ec.widget.AlbumImageView;

import java.util.List;

public class FamilyAlbumAdapter extends BaseAdapter implements ListUtil.WidthSettable{
	private LayoutInflater mInflater;
    private List<PhotoVO> mPhotoInfos;
    
    private OnItemClickCallback mClickCallback;
    /**
     * Side length in pixels of each square tile; 0 until setItemWidth is called.
     */
    private int mItemWidth;

    public FamilyAlbumAdapter(LayoutInflater inflater, List<PhotoVO> infos){
        mInflater = inflater;
        mPhotoInfos = infos;
    }

    @Override
    public int getCount() {
        return (mPhotoInfos == null ? 0 : mPhotoInfos.size());
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list, or a position past the end, gives null.
        if(mPhotoInfos != null && !mPhotoInfos.isEmpty() && position < mPhotoInfos.size()) {
            return mPhotoInfos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
        	convertView = mInflater.inflate(R.layout.family_album_item_layout, null);
            AlbumImageView aivPhoto = (AlbumImageView) convertView.findViewById(R.id.aiv_family_album_item_photo);
            holder = new ViewHolder(aivPhoto);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        if(null != mPhotoInfos && !mPhotoInfos.isEmpty() && position < mPhotoInfos.size()){
        	// A new listener is attached on every bind and replaces the recycled row's old one, so
        	// the captured position always matches the row's current position.
        	convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback is read at click time, so one set after binding still takes
					// effect.
					if(mClickCallback != null){
						mClickCallback.onItemClick(position);
					}
				}
			});
        	// Using the same width for both sides makes the tile square.
        	holder.aivPhoto.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth));
        	
        	PhotoVO info = mPhotoInfos.get(position);
        	if(info != null){
        		holder.aivPhoto.display(info.getPhotoUrl());
        	}
        }
        return convertView;
    }
    
    public void setOnItemClick(OnItemClickCallback callback){
    	mClickCallback = callback;
    }

	@Override
	public void setItemWidth(int ItemWidth) {
		mItemWidth = ItemWidth;
	}
	
	private static class ViewHolder{
		private AlbumImageView aivPhoto;
		
		public ViewHolder(AlbumImageView aivPhoto){
			this.aivPhoto = aivPhoto;
		}
	}
}
