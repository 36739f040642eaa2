/*
 * Backs the main screen with two background queries through IMainView: the unread message count
 * and a version check against the passed current version. Each parses the reply with fastjson and
 * forwards the result on a success code, or shows ret_msg otherwise.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.CheckNewVersionBean;
import com.dalrivio.app.bean.UnReadMsg;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IMainView;
import com.dalrivio.app.utils.Constant;

public class MainController {

    private IMainView view;
    private Activity context;

    public MainController(IMainView view, Activity context){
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
                if (bean.getRet_code() == Constant.SUCCESS){
                    view.setUnReadMsgCount(bean.getCount());
                }else {
                    view.showToast(bean.getRet_msg());
                }
            }

            // Network failures are silent here, unlike MeController's version of this same
            // request.
            @Override
            public void onFaild(String msg) {

            }
        });
    }

    /**
     * 检查新版本
     * @param version 当前版本
     */
    public void checkUpdate(String version){
        HomeRequest.checkNewVersion(version, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                CheckNewVersionBean bean = JSON.parseObject(response, CheckNewVersionBean.class);
                // The version string is sent as given; the result bean goes to setCheckUpdateInfo,
                // and a network failure again shows nothing.
                if (bean.getRet_code() == Constant.SUCCESS){
                    view.setCheckUpdateInfo(bean.getResult());
                }else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }



}
