package com.syvaria.gallery.biz.vo;

import com.syvaria.gallery.biz.interfaces.ITaskInfo;
import com.syvaria.gallery.biz.interfaces.ResultCallback;

/**
 * A task of TaskManager: its param and the callback for its result. Tasks are equal when their
 * params are, so a param that is waiting already is not queued twice.
 */
public class TaskInfo<P, R> implements ITaskInfo<P, R> {

	private final P param;
	private final ResultCallback<R> callback;

	public TaskInfo(P param, ResultCallback<R> callback) {
		this.param = param;
		this.callback = callback;
	}

	@Override
	public P getParam() {
		return param;
	}

	@Override
	public ResultCallback<R> getCallback() {
		return callback;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TaskInfo)) {
			return false;
		}
		Object p = ((TaskInfo<?, ?>) o).param;
		return param == null ? p == null : param.equals(p);
	}

	@Override
	public int hashCode() {
		return param == null ? 0 : param.hashCode();
	}
}
