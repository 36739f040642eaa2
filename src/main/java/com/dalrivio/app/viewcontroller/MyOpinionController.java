/*
 * Sends the text the user typed as feedback and reports the outcome through an IMyOpinionView.
 * Input is checked locally before any request is made.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IMyOpinionView;
import com.dalrivio.app.utils.Constant;

public class MyOpinionController {

    private IMyOpinionView view;

    private Activity context;

    public MyOpinionController(IMyOpinionView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    public void newOpinion() {
        final String content = view.getOpinionText();
        // Empty or null text shows a prompt and sends nothing.
        if (TextUtils.isEmpty(content)) {
            view.showToast("请写上你要吐槽的内容");
        } else {
            MeRequest.newOpinion(content, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                    if (Constant.SUCCESS == bean.getRet_code()) {
                        // ret_code can be a success while the operation still failed. Only the
                        // result "ok" counts as done, and then the view shows a toast, clears the
                        // text and closes. Any other result string is shown to the user as the
                        // message.
                        if ("ok".equals(bean.getResult())) {
                            view.showToast("吐槽成功");
                            view.clearOpinionText();
                            view.closeView();
                        } else {
                            view.showToast(bean.getResult());
                        }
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
}
