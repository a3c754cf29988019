package com.syvaria.gallery.biz.interfaces;

/**
 * 数据变化回调
 */
public interface DataListener {
    /**
     * <p>
     * 方法描述:数据初始化改变的时候通知
     * </p>
     */
    void onDataChanged();
}
