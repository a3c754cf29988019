/*
 * Shows album members as rows with a display name, an arrow icon on the logged-in user's own row,
 * and an optional checkbox for picking a member. toggleSelect turns the checkbox mode on or off
 * and redraws. onSelect handles a tapped position and keeps at most one selected user, skipping
 * the logged-in user. getView, onSelect and clearSelectedList share a lock object over the
 * selection list, and getView reads that list to check each box. The logged-in user is looked up
 * through UserBiz on every bind and on every selection.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.biz.UserVO;
import com.syvaria.familygallery.foundation.UserManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumMemberAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<UserVO> mUserInfos;
    /**
     * 0 means selection mode is off and checkboxes stay hidden; any other value shows them on
     * every row except the logged-in user's.
     */
    private int mSelectType = 0;
    private final List<UserVO> mSelectedList = new ArrayList<UserVO>();
    /**
     * A zero-length array used only as the monitor for mSelectedList.
     */
    private final byte[] mSelectedListLock = new byte[0];

    public AlbumMemberAdapter(Context context, LayoutInflater mInflater, List<UserVO> mUserInfos) {
        this.context = context;
        this.mInflater = mInflater;
        this.mUserInfos = mUserInfos;
    }

    @Override
    public int getCount() {
        return (mUserInfos == null ? 0 : mUserInfos.size());
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position past the end gives null, which onSelect treats as nothing to
        // select.
        if(null != mUserInfos && position < mUserInfos.size()){
            return mUserInfos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName = null;
        ImageView ivIcon = null;
        ViewHolder holder = null;
        // Views are inflated and cached only for a new row; a recycled row carries its ViewHolder
        // in its tag.
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.album_member_item_layout, null);
            tvName = (TextView) convertView.findViewById(R.id.tv_album_member_item_name);
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_album_member_item_icon);
            CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder = new ViewHolder(tvName, ivIcon, cbSelect);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is cleared and the checkbox hidden first, so a recycled row shows nothing stale
        // when the entry is missing or selection mode is off.
        holder.tvName.setText(null);
        holder.cbSelect.setVisibility(View.GONE);
        tvName = holder.tvName;
        ivIcon = holder.ivIcon;
        if(null != mUserInfos && position < mUserInfos.size()){
            UserVO userInfo = mUserInfos.get(position);
            if(null != userInfo){
                UserInfo me = UserBiz.getInstance().getLoginUser();
                long uId = userInfo.getUserId();
                if(mSelectType != 0){
                    // In selection mode the logged-in user's own row gets no checkbox, matching
                    // onSelect, which refuses to select that user.
                    if(null == me || me.userId != uId){
                        boolean isSelect = false;
                        synchronized (mSelectedListLock) {
                            // contains relies on UserVO.equals, so whether a row shows as checked
                            // depends on how UserVO defines equality.
                            isSelect = mSelectedList.contains(userInfo);
                            if(isSelect){
                                holder.cbSelect.setChecked(true);
                            }else{
                                holder.cbSelect.setChecked(false);
                            }
                        }
                        holder.cbSelect.setVisibility(View.VISIBLE);
                    }else{
                        holder.cbSelect.setChecked(false);
                        holder.cbSelect.setVisibility(View.GONE);
                    }
                }
                // The display name is set for every row and then replaced below on the logged-in
                // user's row.
                tvName.setText(UserManager.getInstance().getDisplayName(userInfo.obtainUserInfo()));

                // With no logged-in user, member ids are compared against 0.
                long userId = 0;
                UserInfo ui = UserBiz.getInstance().getLoginUser();
                if(ui != null){
                	userId = ui.userId;
                }
                
                // The own row gets the fixed "my info" string and the arrow. Every other row hides
                // the icon, which also clears an arrow left on a recycled row.
                if (userInfo.getUserId() == userId) {
					tvName.setText(context.getString(R.string.album_member_my_info));
					ivIcon.setImageResource(R.drawable.family_album_item_right_arrow_grey_icon);
					ivIcon.setVisibility(View.VISIBLE);
				} else {
					ivIcon.setVisibility(View.GONE);
				}
            }
        }

        return convertView;
    }

    /**
     * Any nonzero value turns selection mode on. The redraw makes each visible row show or hide
     * its checkbox, and the current selection is kept.
     */
    public void toggleSelect(int selectType){
        mSelectType = selectType;
        notifyDataSetChanged();
    }

    /**
     * Single-choice toggle: tapping the selected user clears the selection, and tapping another
     * user replaces it. For example, with A selected, tapping B gives [B], and tapping B again
     * gives [].
     */
    public void onSelect(View parent, int position) {
        UserVO user = (UserVO) getItem(position);
        if(null == user){
            return;
        }
        UserInfo me = UserBiz.getInstance().getLoginUser();
        long uid = user.getUserId();
        if(null != me && me.userId == uid){
            return;
        }
        synchronized (mSelectedListLock) {
            if(mSelectedList.contains(user)){
                mSelectedList.clear();
            }else{
                mSelectedList.clear();
                mSelectedList.add(user);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so later onSelect or clearSelectedList calls change what
     * the caller holds.
     */
    public List<UserVO> getSelectedList(){
        return mSelectedList;
    }

    /**
     * Unlike onSelect, this does not redraw, so visible checkboxes keep their state until the next
     * notifyDataSetChanged or rebind.
     */
    public void clearSelectedList(){
        synchronized(mSelectedListLock){
            mSelectedList.clear();
        }
    }

    private static class ViewHolder{
        private TextView tvName;
        private ImageView ivIcon;
        private CheckBox cbSelect;

        public ViewHolder(TextView tvName, ImageView ivIcon, CheckBox cbSelect){
            this.tvName = tvName;
            this.ivIcon = ivIcon;
            this.cbSelect = cbSelect;
        }
    }
}
