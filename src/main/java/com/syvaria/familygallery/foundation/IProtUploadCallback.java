/*
 * Upload callback: succeed gets the typed response, failed an int code, progress offsets.
 */
package com.syvaria.familygallery.foundation;

public abstract class IProtUploadCallback<T> {

	public abstract void succeed(T response);

	public abstract void failed(int reponse);

	public abstract void progress(int offset, int total);
}
