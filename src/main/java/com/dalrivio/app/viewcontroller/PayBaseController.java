/*
 * Takes the server's reply to a buy request, starts WeChat or Alipay with the order data in it,
 * and then confirms the payment by polling. The order id from processBuyResponse is kept in
 * orderId, which the polling runnable then reads. Both payment paths report success by resetting
 * count and posting runnable after 2000 ms. runnable then calls checkPay every 5000 ms until the
 * result is "ok" or 20 checks have run. destory stops any pending poll and drops the WeChat
 * listener.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.bean.PayWithWxResInfo;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.thirdpay.PaymentWeixin;
import com.dalrivio.app.thirdpay.PaymentZFB;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.WXPayResultObverse;
import com.dalrivio.app.view.IPayBaseView;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Runs a payment after the buy request. It launches WeChat or Alipay, then polls checkPay until
 * the order is paid ("ok").
 */
public class PayBaseController {
    private IPayBaseView view;
    private Activity context;
    private String orderId;
    /**
     * Number of checkPay polls in the current cycle. Each payment success sets it back to 0.
     */
    private int count = 0;
    private Handler handler = new Handler();
    //微信支付结果监听
    private WXPayResultObverse.IPayResultListener payResultListener = new WXPayResultObverse.IPayResultListener() {
        @Override
        public void payResult(int resultCode) {
            // A result of 0 starts polling, -2 shows a cancel message, and any other code shows a
            // failure message.
            if (resultCode == 0) {
                count = 0;
                handler.postDelayed(runnable, 2000);
            } else if (resultCode == -2) {
                view.dismissProgress();
                view.showToast("取消支付");
            } else {
                view.dismissProgress();
                view.showToast("支付失败");
            }
            WXPayResultObverse.getInstance().unRegisterObverse(payResultListener);
        }
    };
    //微信支付结果回调
    private PaymentZFB.IPayMentCallback wxcallback = new PaymentZFB.IPayMentCallback() {
        @Override
        public void payCallback(boolean result, String resultStatus, String resultinfo) {
            // Reacts only to a failed launch. The real WeChat outcome comes through
            // payResultListener.
            if (result == false) {
                view.dismissProgress();
                view.showToast("支付失败");
            }
        }
    };
    private PaymentZFB.IPayMentCallback zfbCallback = new PaymentZFB.IPayMentCallback() {
        @Override
        public void payCallback(boolean isSucess, String resultStatus, String msg) {
            if (isSucess) {
                count = 0;
                handler.postDelayed(runnable, 2000);
            } else {
                view.dismissProgress();
                view.showToast("支付失败");
            }
        }
    };
    /**
     * Timing example: the first check runs 2 s after payment success and then one runs every 5 s.
     * The 20th check runs at about 2 + 19 × 5 = 97 s, and then polling stops with a "not
     * completed" toast.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            count++;
            LessonRequest.checkPay(orderId, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                    // Only a paid order ("ok") stops polling and opens the success view. An error
                    // reply, "wait_for_pay" or a failed order keeps polling until the count runs out.
                    if ("ok".equals(bean.getResult())) {
                        // Removes whatever poll is still pending, so an "ok" reply ends the cycle
                        // early.
                        handler.removeCallbacks(runnable);
                        view.dismissProgress();
                        view.gotoPaySuccessView();
                    }
                }

                @Override
                public void onFaild(String msg) {

                }
            });
            // The 20th request is still sent before this check, so its reply can still lead to the
            // success view after the toast.
            if (count >= 20) {
                handler.removeCallbacks(runnable);
                view.dismissProgress();
                view.showToast("支付未完成");
            } else {
                handler.postDelayed(this, 5000);
            }
        }
    };

    public PayBaseController(IPayBaseView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Call this when the screen is torn down. It stops the posted polls and the WeChat listener,
     * which would otherwise keep using view.
     */
    public void destory() {
        handler.removeCallbacks(runnable);
        WXPayResultObverse.getInstance().unRegisterObverse(payResultListener);
    }

    public void processBuyResponse(String response, String payType) {
        PayWithWxResInfo bean = JSON.parseObject(response, PayWithWxResInfo.class);
        // Compares with a literal 200 instead of Constant.SUCCESS. Any other code shows ret_msg
        // and ends the flow.
        if (bean.getRet_code() == 200) {
            if (bean.getPay() == null) {
                if (null != view) {
                    view.dismissProgress();
                    view.showToast("请求订单失败");
                }
                return;
            }
            // Stored for runnable, which sends this id to checkPay on every poll.
            orderId = bean.getPay().getOrderId();
            //弹起微信
            if ("wechat".equals(payType)) {
                // Builds the WeChat request by serialising the pay info to JSON and reading it
                // back as PayReq, so fields whose names match carry over. sign is then set from
                // getSignType.
                PayReq req = JSON.parseObject(JSON.toJSONString(bean.getPay()), PayReq.class);
                req.sign = bean.getPay().getSignType();
                // Registered before pay is called so that the result callback has a listener when
                // it arrives.
                WXPayResultObverse.getInstance().registerObverse(payResultListener);
                PaymentWeixin.pay(req, context, wxcallback);
            } else {
                //支付宝
                PayWithWxResInfo.PayWxInfo info = bean.getPay();
                // The price goes through AmountUtils.changeF2YWithDot before Alipay receives it.
                // Any payment type other than "wechat" takes this branch.
                PaymentZFB.pay(info.getTrade_no(), AmountUtils.changeF2YWithDot(info.getPrice()), info.getOrderId(),
                        info.getCommodityName(), info.getCommodityMessage(), info.getReturnurl(), context, zfbCallback);
            }
        } else {
            view.dismissProgress();
            view.showToast(bean.getRet_msg());
        }
    }
}
