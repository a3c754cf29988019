/*
 * Adapts a list of InfoItem entries into rows that each show the item's content in a single
 * TextView. The list given to setList is kept by reference and read on every call. A null list
 * counts as empty. Out-of-range positions give a null item or an unfilled row instead of throwing.
 */
package com.syvaria.component.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.component.R;
import com.syvaria.component.widget.SyvariaInfosDialog.InfoItem;

import java.util.List;

public class SyvariaInfosAdapter extends BaseAdapter{
	
	private Context mContext = null;
	
	private List<InfoItem> mInfos;

	public SyvariaInfosAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Stores the reference without copying it, so later changes to the list appear on the next
	 * getView call.
	 */
	public void setList(List<InfoItem> infos){
		mInfos = infos;
	}

	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return (mInfos == null || position < 0 || position >= mInfos.size())?null:mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
        // A recycled view is reused only if its tag is a ViewHolder; otherwise a fresh row is
        // inflated and given a holder.
        if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.syvaria_item_infos_dialog, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(holder);
        }

        
        if(holder == null){
        	return convertView;
        }
        
        if(mInfos == null){
        	return convertView;
        }
        
        if(position < 0 || position >= mInfos.size()){
        	return convertView;
        }
        
        // A null entry leaves the row as inflated, or showing a recycled row's earlier text.
        InfoItem info = mInfos.get(position);
        
        if(info == null){
        	return convertView;
        }
        
        if(holder.tvTitle != null){
        	holder.tvTitle.setText(info.getContent());
        }
        
		return convertView;
		
	}
	
    private static class ViewHolder {
        TextView tvTitle;
    }

}
