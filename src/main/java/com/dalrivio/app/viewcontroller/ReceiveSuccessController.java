/*
 * Fetches other lessons to recommend after a free lesson has been received, and shows them through
 * an IReceiveSuccessView. A non-success ret_code shows ret_msg, and a transport failure shows the
 * network toast.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.RecommendOther;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IReceiveSuccessView;
import com.dalrivio.app.utils.Constant;

public class ReceiveSuccessController {
    private IReceiveSuccessView view;

    private Activity context;

    public ReceiveSuccessController(IReceiveSuccessView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Uses the same request and handling as PaySuccessController.recommendOther, with the result
     * going to this view.
     */
    public void recommendOther(String lessonId) {
        LessonRequest.recommendOther(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                RecommendOther bean = JSON.parseObject(response, RecommendOther.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setRecommendOther(bean);
                } else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }
}
