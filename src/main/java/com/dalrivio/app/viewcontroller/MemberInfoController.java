/*
 * Serves the membership page. It loads the page data and the user profile, each parsed with
 * fastjson and passed to IMemberInfoView on a success code, or shown as ret_msg otherwise. It buys
 * membership through the inherited PayBaseController. Network failures show a generic toast.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IMemberInfoView;
import com.dalrivio.app.utils.Constant;

public class MemberInfoController extends PayBaseController {

    /**
     * Typed view kept alongside the one given to PayBaseController so the callbacks can reach
     * setMmeberInfo and setUserInfo.
     */
    private IMemberInfoView view;
    private Activity context;

    public MemberInfoController(IMemberInfoView view, Activity context){
        super(view, context);
        this.view = view;
        this.context = context;
    }

    public void memberPageInfo(){
        MeRequest.memberPageInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                MemberInfoResBean bean = JSON.parseObject(response, MemberInfoResBean.class);
                if (bean.getRet_code() == Constant.SUCCESS){
                    view.setMmeberInfo(bean);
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
     * Despite its name this sends LessonRequest.buyMember with the given price and pay system.
     * Progress is shown first and dismissed here on a network failure, while a reply goes to
     * processBuyResponse.
     */
    public void buyLesson(String id, final int price, final String paySystem){
        view.showProgress();
        LessonRequest.buyMember(id, paySystem, price, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                processBuyResponse(response, paySystem);
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
                view.dismissProgress();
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
                // Uses the literal 200 as the success code, like the other userDetailInfo
                // handlers.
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



}
