/*
 * Builds an order string from the given fields and runs the blocking PayTask call on a new thread.
 * It then pulls resultStatus and memo out of the reply text and posts the callback to the main
 * looper, so the callback runs on the UI thread.
 */
package com.dalrivio.app.thirdpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程调起支付，结果回到主线程
 */
public class PaymentZFB {

    public interface IPayMentCallback {
        void payCallback(boolean isSuccess, String resultStatus, String msg);
    }

    /**
     * @param price 金额，单位元
     */
    public static void pay(String trade_no, String price, String orderId, String commodityName, String commodityMessage,
                           String returnurl, final Activity context, final IPayMentCallback callback) {
        // Each value goes in unchanged between double quotes, with the pairs joined by &.
        final String orderInfo = "out_trade_no=\"" + trade_no + "\"&subject=\"" + commodityName + "\"&body=\""
                + commodityMessage + "\"&total_fee=\"" + price + "\"&notify_url=\"" + returnurl + "\"";
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(context).pay(orderInfo, true);
                final String resultStatus = getValue(result, "resultStatus");
                final String memo = getValue(result, "memo");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 支付成功
                        callback.payCallback("9000".equals(resultStatus), resultStatus, memo);
                    }
                });
            }
        }).start();
    }

    /**
     * 取结果串 resultStatus={9000};memo={};result={...} 中 key 的值
     */
    private static String getValue(String result, String key) {
        int start = result.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        // Skips past the key plus the two characters = and {. For resultStatus={9000}, start moves
        // from 0 to 14, and the substring up to the next } is 9000.
        start += key.length() + 2;
        return result.substring(start, result.indexOf("}", start));
    }
}
