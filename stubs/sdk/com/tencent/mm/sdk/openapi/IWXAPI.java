// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI. WeChat's answer, which the real SDK brings back
// through the app's entry activity, goes straight to the handler given with the request.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * The SDK's sendReq takes only the request.
     */
    boolean sendReq(BaseReq req, IWXAPIEventHandler handler);
}
