// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. The stand-in WeChat answers every pay request
// unpaid (ERR_COMM) on the main thread, unless a test's own setNextPayResult set the next answer (0 paid, -2 cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static int nextPayResult = BaseResp.ErrCode.ERR_COMM;

    public static void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            public boolean registerApp(String id) {
                registered = !TextUtils.isEmpty(id) && id.equals(appId);
                return registered;
            }

            public boolean sendReq(BaseReq req, final IWXAPIEventHandler handler) {
                if (!registered || !req.checkArgs()) {
                    return false;
                }
                final BaseResp resp = new BaseResp();
                resp.errCode = nextPayResult;
                nextPayResult = BaseResp.ErrCode.ERR_COMM;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
