// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        /**
         * The SDK also declares ERR_OK (0) and ERR_USER_CANCEL (-2).
         */
        int ERR_COMM = -1;
    }

    public int errCode;
}
