// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, no registry serves it): the API to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(BaseReq req);
}
