/*
 * Binds a list of AlbumVO entries to album rows, each with a cover image, a title and a badge for
 * new photos. setList only swaps the list reference and does not call notifyDataSetChanged, so the
 * rows change only when the list is next redrawn. getView reuses the ViewHolder kept in a row's
 * tag, resets every child to a default state, and then fills the row from the album at that
 * position. The new-photo count comes from the PushMsgManager singleton each time a row is bound.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.manager.PushMsgManager;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.widget.AlbumImageView;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows and to read the string shown for large counts.
	 */
	private Context mContext = null;
    /**
     * Null until setList is called; getCount, getItem and getView all treat null as an empty list.
     */
    private List<AlbumVO> mList;

    public AlbumListAdapter(Context c, ListView listView){
        mContext = c;
    }

    public void setList(List<AlbumVO> list){
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row is reused only when its tag holds this adapter's ViewHolder; in any other
        // case a fresh row is inflated.
        if(null != convertView && convertView.getTag() instanceof ViewHolder){
            holder = (ViewHolder)convertView.getTag();
        }else{
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.item_album_list, null);
            holder = new ViewHolder();
            holder.ivAlbum = (AlbumImageView) convertView.findViewById(R.id.iv_album);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvPhotoCount = (TextView) convertView.findViewById(R.id.tv_photo_count);
            convertView.setTag(holder);
        }

        // Children are reset before binding because a recycled row still shows the previous
        // album's image, tag and badge; without this, an album with no cover or no new photos
        // would keep that stale content.
        if(null != holder){
            if(null != holder.ivAlbum) {
                holder.ivAlbum.setUsebg(true);
                holder.ivAlbum.setImageBitmap(null);
                holder.ivAlbum.setBackgroundResource(R.drawable.bg_def_photo);
                holder.ivAlbum.setTag(null);
            }
            if(null != holder.tvPhotoCount){
                holder.tvPhotoCount.setVisibility(View.GONE);
            }

            // Null or out-of-range entries leave the row in the reset default state.
            if (null != mList && position >= 0 && position < mList.size()) {
                AlbumVO album = mList.get(position);
                if(album != null){
                	if(holder.tvPhotoCount != null){
                		int newCount = PushMsgManager.getInstance().getNewPhotoCount(album.getGalleryId());
                		// Badge rule: a count of 0 or less hides the badge, 1 to 99 shows the
                		// number, and 100 or more shows a fixed string resource; for example, 7
                		// shows "7" and 150 shows the resource text.
                		if(newCount > 0){
                			if(newCount >= 100){
                				holder.tvPhotoCount.setText(mContext.getString(R.string.apostrophe));
                			}else{
                				holder.tvPhotoCount.setText(newCount + "");
                			}
                			holder.tvPhotoCount.setVisibility(View.VISIBLE);
                		}else{
                			holder.tvPhotoCount.setText("");
                			holder.tvPhotoCount.setVisibility(View.GONE);
                		}
                	}

                    if(null != holder.tvTitle){
                        holder.tvTitle.setText(album.getName());
                    }
                    
                    // An image load starts only when the album has a representative PhotoInfo;
                    // otherwise the default background set above stays.
                    PhotoInfo typical = album.getTypical();
                    if(null != typical) {
                        holder.ivAlbum.display(typical.photoUrl);
                    }
                }
            }
        }

        return convertView;
    }

	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	public Object getItem(int position) {
		if(mList != null && position >= 0 && position < mList.size()){
			return mList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		// Row ids are positions, so they are not stable when the list changes.
		return position;
	}
	
	/**
	 * Caches the child views found once per inflated row, so rebinding skips findViewById.
	 */
	private static class ViewHolder{
        AlbumImageView ivAlbum;
        TextView tvTitle;
        TextView tvPhotoCount;
    }
}
