package com.syvaria.gallery.biz.interfaces;

/**
 * Invoked on the worker thread that ran the task, with whatever executeTask returned.
 */
public interface ResultCallback<T> {
    /**
     * <p>
     * 方法描述:产生结果回调
     * </p>
     */
    void onResult(T t);
}
