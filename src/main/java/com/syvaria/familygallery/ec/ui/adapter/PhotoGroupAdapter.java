/*
 * Lists photos one day per row, showing the day of month, a formatted month, the weekday name and
 * a grid of that day's photos through FamilyAlbumAdapter. Data is a list of pairs of a Calendar
 * day and its photos. A tap in any grid is turned into a flat index across all groups, by adding
 * the photo counts of earlier rows, and passed to the callback from setOnItemClick. mRotation is
 * handed to ListUtil.layoutGridView together with each grid's adapter. setList replaces the data
 * without notifying the view.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.OnItemClickCallback;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.utils.ListUtil;
import com.syvaria.familygallery.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class PhotoGroupAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * A null Calendar leaves the date texts blank, and a null or empty photo list gives the grid a
     * null adapter.
     */
    private List<Pair<Calendar, List<PhotoVO>>> mPhotoGroups;
    /**
     * Used only as an argument to ListUtil.layoutGridView.
     */
    private int mRotation;
    private OnItemClickCallback mClickCallback;

    public PhotoGroupAdapter(Context context, LayoutInflater inflater, List<Pair<Calendar, List<PhotoVO>>> photoGroups, int rotation) {
        mContext = context;
        mInflater = inflater;
        mPhotoGroups = photoGroups;
        mRotation = rotation;
    }

    public void setList(List<Pair<Calendar, List<PhotoVO>>> photoGroups) {
        mPhotoGroups = photoGroups;
    }

    @Override
    public int getCount() {
        return null == mPhotoGroups ? 0 : mPhotoGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mPhotoGroups || mPhotoGroups.isEmpty() || position >= mPhotoGroups.size() ? null : mPhotoGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_photo_group, null);
            holder = ViewHolder.build(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (null == holder) {
                holder = ViewHolder.build(convertView);
                convertView.setTag(holder);
            }
        }
        if (null != mPhotoGroups && !mPhotoGroups.isEmpty() && position < mPhotoGroups.size()) {
            FamilyAlbumAdapter adapter = null;
            String dateStr = null;
            String monthStr = null;
            String weekStr = null;
            Pair<Calendar, List<PhotoVO>> pair = mPhotoGroups.get(position);
            if (pair != null) {
                Calendar c = pair.first;
                if (c != null) {
                    // The plain day number; for example, the 7th gives "7".
                    dateStr = c.get(Calendar.DAY_OF_MONTH) + "";
                    // The month text is formatted with the pattern held in the date_format_m
                    // string resource.
                    monthStr = DateUtil.getFormatDateStr(c.getTime(), mContext.getString(R.string.date_format_m));
                    weekStr = getDateWeek(c);
                }
                if (null != pair.second && pair.second.size() > 0) {
                    // number of photos in the groups before this one
                    int count = 0;
                    // For example, earlier groups of sizes 3 and 5 give preCount 8 for the third
                    // row. The sum is recomputed on every bind, walking all earlier rows.
                    for (int i = 0; i < position && i < mPhotoGroups.size(); i++) {
                        Pair<Calendar, List<PhotoVO>> p = mPhotoGroups.get(i);
                        if (p != null) {
                            List<PhotoVO> pl = p.second;
                            if (pl != null && !pl.isEmpty()) {
                                count += pl.size();
                            }
                        }
                    }
                    final int preCount = count;
                    adapter = new FamilyAlbumAdapter(mInflater, pair.second);
                    adapter.setOnItemClick(new OnItemClickCallback() {
                        @Override
                        public void onItemClick(int position) {
                            if (null != mClickCallback) {
                                // Turns a grid index into a flat index; with preCount 8, tapping
                                // item 1 reports 9.
                                mClickCallback.onItemClick(preCount + position);
                            }
                        }
                    });
                }
            }
            holder.tvDate.setText(dateStr);
            holder.tvMonth.setText(monthStr);
            holder.tvWeek.setText(weekStr);

            ListUtil.layoutGridView(mRotation, mContext, holder.gvPhotos, adapter);
            // A null adapter, used for a day without photos, empties a recycled grid.
            holder.gvPhotos.setAdapter(adapter);
        }

        return convertView;
    }

    private String getDateWeek(Calendar cal) {
        // The order follows Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7.
        String[] weekDays = { mContext.getString(R.string.sunday),
                        mContext.getString(R.string.monday),
                        mContext.getString(R.string.tuesday),
                        mContext.getString(R.string.wensday),
                        mContext.getString(R.string.thursday),
                        mContext.getString(R.string.friday),
                        mContext.getString(R.string.saturday),};

        // Converts to a zero-based index; for example, WEDNESDAY (4) gives 3.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }

    private static class ViewHolder {
        private GridView gvPhotos;
        private TextView tvDate;
        private TextView tvMonth;
        private TextView tvWeek;

        public ViewHolder(GridView gvPhotos, TextView tvDate, TextView tvMonth, TextView tvWeek) {
            this.gvPhotos = gvPhotos;
            this.tvDate = tvDate;
            this.tvMonth = tvMonth;
            this.tvWeek = tvWeek;
        }

        public static ViewHolder build(View convertView) {
            GridView gvPhotos = (GridView) convertView.findViewById(R.id.gv_photos);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            TextView tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
            return new ViewHolder(gvPhotos, tvDate, tvMonth, tvWeek);
        }
    }

    /**
     * Receives flat indexes counted across all day groups.
     */
    public void setOnItemClick(OnItemClickCallback callback) {
        mClickCallback = callback;
    }
}
