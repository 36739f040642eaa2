/*
 * Loads the data for the personal page through IMeView: unread message count, user profile, app
 * share info and a service URL. All four methods follow one pattern. Each makes a MeRequest call
 * and parses the reply with fastjson into a response bean. On a success code the payload goes to a
 * view setter; otherwise ret_msg is shown as a toast, and a network failure shows a generic toast.
 * The methods are independent and can be called in any order.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.ServiceUrlResBean;
import com.dalrivio.app.bean.ShareInfoResBean;
import com.dalrivio.app.bean.UnReadMsg;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IMeView;
import com.dalrivio.app.utils.Constant;

public class MeController{

    private IMeView view;
    private Activity context;

    public MeController(IMeView view, Activity context){
        this.view = view;
        this.context = context;
    }

    /**
     * 定时获取未读消息数
     */
    public void unReadMsgCount(){
        MeRequest.unReadMsgCount(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                UnReadMsg bean = JSON.parseObject(response, UnReadMsg.class);
                // Same request as MainController.unReadMsgCount, but here a network failure does
                // show a toast.
                if (bean.getRet_code() == Constant.SUCCESS){
                    view.setUnReadMsgCount(bean.getCount());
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

    /**
     * 获取用户信息
     */
    public void userDetailInfo(){
        MeRequest.userDetailInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                UserInfo bean = JSON.parseObject(response, UserInfo.class);
                // Checks against the literal 200 instead of Constant.SUCCESS, and passes the whole
                // UserInfo bean rather than one field.
                if (bean.getRet_code() == 200){
                    view.setUserInfo(bean);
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

    public void shareAppInfo(){
        MeRequest.shareAppInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                ShareInfoResBean bean = JSON.parseObject(response, ShareInfoResBean.class);
                if (bean.getRet_code() == Constant.SUCCESS){
                    // Only the nested share_info object reaches the view.
                    view.setShareInfo(bean.getShare_info());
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

    public void serviceUrl(){
        MeRequest.serviceUrl(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                ServiceUrlResBean bean = JSON.parseObject(response, ServiceUrlResBean.class);
                if (bean.getRet_code() == Constant.SUCCESS){
                    // The service URL arrives in the bean's result field.
                    view.setServiceUrl(bean.getResult());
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
