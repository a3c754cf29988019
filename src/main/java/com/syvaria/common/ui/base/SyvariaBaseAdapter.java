/*
 * Abstract list adapter base holding a context, a LayoutInflater made from it and a single
 * data-ready listener; subclasses implement reload and call onDataReady when their data is loaded.
 */
package com.syvaria.common.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 
 * CLASSNAME:SyvariaBaseAdapter
 * Description:定义了 adapter 的接口，用户可以使用此 adapter 获取数据，
 *	并提供数据准备就绪的通知
 */
public abstract class SyvariaBaseAdapter extends BaseAdapter {

	public interface IAdapterListener {
		public void onDataReady();
	}
	
	/**
	 * 重新导入数据
	 */
	public abstract void reload();
	
	public SyvariaBaseAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * 
	 * 注册监听
	 * @param l : 监听，当数据准备好后将触发
	 */
	public void registerAdapterListener(IAdapterListener l) {
		// Only one listener is held; a later call replaces it, and null stops notifications.
		mListener = l;
	}
	
	/**
	 * 
	 * 数据准备就绪通知
	 */
	protected void onDataReady() {
		// Called by subclasses; without a registered listener it does nothing.
		if (null != mListener) {
			mListener.onDataReady();
		}
	}
	
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	protected IAdapterListener mListener;
}
