/*
 * Pairs a task parameter with the callback that receives its result.
 */
package com.syvaria.gallery.biz.interfaces;

public interface ITaskInfo<P, R> {

	P getParam();

	ResultCallback<R> getCallback();
}
