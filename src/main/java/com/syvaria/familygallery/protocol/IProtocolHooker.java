/*
 * Called by ProtocolManager on each result; returning true stops delivery to callbacks.
 */
package com.syvaria.familygallery.protocol;

import com.syvaria.familygallery.protocol.model.ProtResultModel;

public interface IProtocolHooker {

    boolean hookResult(ProtResultModel result);
}
