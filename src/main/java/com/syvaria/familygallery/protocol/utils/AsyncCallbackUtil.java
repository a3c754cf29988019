/*
 * Hands a result model to an IAsyncCallback, either posted through AppEnv.app.runOnMainThread or
 * called directly on the current thread. The int overloads wrap an error code in a bare
 * ProtResultModel whose headers stay null, and the overloads without a flag default to the main
 * thread. A null callback is silently ignored.
 */
package com.syvaria.familygallery.protocol.utils;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;

public class AsyncCallbackUtil {

	public static void fireOnResult(final int errCode, final IAsyncCallback<ProtResultModel> callback) {
		fireOnResult(errCode, true, callback);
	}

	public static void fireOnResult(final int errCode, final boolean mainThread, final IAsyncCallback<ProtResultModel> callback) {
		ProtResultModel model = new ProtResultModel();
		model.status = errCode;

		if (mainThread) {
		   fireOnResult(model, callback);
		} else {
		   fireOnResult(model, false, callback);
		}
	}
	
	public static <T extends ProtResultModel> void fireOnResult(final T model, final IAsyncCallback<T> callback) {
		fireOnResult(model, true, callback);
	}

	public static <T extends ProtResultModel> void fireOnResult(final T model, final boolean mainThread, final IAsyncCallback<T> callback) {

		if (callback != null) {
			if (mainThread) {
				AppEnv.app.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						callback.onResult(model);
					}
				});
			}
			else {
				// Direct path: onResult runs on the caller's thread and has finished before
				// fireOnResult returns.
				callback.onResult(model);
			}
		}
	}
}
