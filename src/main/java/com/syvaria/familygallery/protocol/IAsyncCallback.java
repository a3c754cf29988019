/*
 * Callback that receives one result of a ProtResultModel subtype.
 */
package com.syvaria.familygallery.protocol;

import com.syvaria.familygallery.protocol.model.ProtResultModel;

public interface IAsyncCallback<T extends ProtResultModel> {
    void onResult(T result);
}
