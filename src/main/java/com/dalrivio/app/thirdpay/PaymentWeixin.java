/*
 * Starts a WeChat payment from a prepared PayReq. The callback fires only when the request could
 * not be sent; otherwise the result code goes to WXPayResultObverse.
 */
package com.dalrivio.app.thirdpay;

import android.app.Activity;

import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.WXPayResultObverse;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：请求发不出去时回调失败，微信的支付结果交给 WXPayResultObverse
 */
public class PaymentWeixin {

    public static void pay(PayReq req, Activity context, PaymentZFB.IPayMentCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WX_AppID);
        // The && skips sendReq when registerApp fails, and a false from either call leads to the
        // failure callback.
        boolean sent = api.registerApp(Constant.WX_AppID) && api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                // 0 成功，-2 取消，其余失败
                WXPayResultObverse.getInstance().nofifyResult(resp.errCode);
            }
        });
        if (!sent) {
            // No status exists at this point, so an empty string fills that argument.
            callback.payCallback(false, "", "微信支付请求失败");
        }
    }
}
