/*
 * Loads one page of the message list for IMsgView; the page number is passed to
 * MeRequest.messageList unchanged.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.MsgBean;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IMsgView;
import com.dalrivio.app.utils.Constant;

public class MsgController {

    private IMsgView view;
    private Activity context;

    public MsgController(IMsgView view, Activity context){
        this.view = view;
        this.context = context;
    }

    /**
     * 获取消息列表
     */
    public void messageList(int page){
        MeRequest.messageList(context, page, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                MsgBean bean = JSON.parseObject(response, MsgBean.class);
                if (bean.getRet_code() == Constant.SUCCESS){
                    // The view gets the page's items together with the reply's hasNextPage flag,
                    // so paging state comes from the server. A non-success code shows ret_msg, and
                    // a network failure a generic toast.
                    view.setMsgList(bean.getList(), bean.isHasNextPage());
                }else {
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
