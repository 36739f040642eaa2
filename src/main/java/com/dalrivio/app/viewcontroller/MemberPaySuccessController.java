/*
 * Runs the profile form shown after a membership payment. It validates the name, verification
 * code, WeChat id and phone number read from IMemberPaySuccessView and reports the first problem
 * through setErrorTip. Only when all checks pass does it save them with
 * LessonRequest.updateUserInfo. sendTelValidCode requests the SMS code for the phone field, and
 * userDetailInfo and memberPageInfo load the profile and member page data into the view. The error
 * tip is cleared with an empty string whenever a request is about to be sent.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.utils.Validate;
import com.dalrivio.app.view.IMemberPaySuccessView;
import com.dalrivio.app.utils.Constant;

public class MemberPaySuccessController {

    private IMemberPaySuccessView view;
    private Activity context;

    public MemberPaySuccessController(IMemberPaySuccessView view, Activity context){
        this.view = view;
        this.context = context;
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(){
        String phoneNum = view.getPhoneNum();
        String username = view.getUsername();
        String uncode = view.getVerifyCode();
        String wxnum = view.getWxNum();
        // Checks run in a fixed order and stop at the first failure: with name "A", only the name
        // tip appears even if every other field is empty. The server is called only when all five
        // checks pass.
        if (username.length() < 2){
            view.setErrorTip("*姓名不得少于2个字");
        }else if (TextUtils.isEmpty(uncode)){
            view.setErrorTip("*请输入验证码");
        }else if (TextUtils.isEmpty(wxnum)){
            view.setErrorTip("*请输入微信号");
        }else if (!Validate.isWxNumValide(wxnum)){
            view.setErrorTip("*请输入正确的微信号");
        }
        else if (!Validate.is_Phonenumber(phoneNum)){
            view.setErrorTip("*手机号格式错误");
        }else {
            view.setErrorTip("");
            view.showProgress();
            LessonRequest.updateUserInfo(username, uncode, wxnum, phoneNum, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                    // A success code still carries a result string. "ok" means saved, and "uncode"
                    // means the verification code was rejected and is shown as a field tip. Any
                    // other text is shown as a toast.
                    if (bean.getRet_code() == Constant.SUCCESS){
                        view.dismissProgress();
                        if ("ok".equals(bean.getResult())){
                            // gotoSaveSuccess is called before the confirmation toast is shown.
                            view.gotoSaveSuccess();
                            view.showToast("保存成功");
                        }else if ("uncode".equals(bean.getResult())){
                            view.setErrorTip("*验证码错误");
                        }else {
                            view.showToast(bean.getResult());
                        }
                    }else {
                        view.dismissProgress();
                        view.showToast(bean.getRet_msg());
                    }
                }

                @Override
                public void onFaild(String msg) {
                    view.dismissProgress();
                    view.showNetworkFaildToast();
                }
            });
        }
    }

    /**
     * 发送验证码
     */
    public boolean sendTelValidCode(){
        // Returns true as soon as the phone number passes local validation and the request is
        // sent. The server's answer arrives later in the callback and does not change the return
        // value.
        String phoneNum = view.getPhoneNum();
        boolean isSuccess;
        if (!Validate.is_Phonenumber(phoneNum)){
            view.setErrorTip("*手机号格式错误");
            isSuccess = false;
        }else {
            view.setErrorTip("");
            MeRequest.sendTelValidCode(phoneNum, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                    if (bean.getRet_code() == Constant.SUCCESS){
                        // An "ok" result shows nothing; any other result text is shown to the
                        // user.
                        if (!"ok".equals(bean.getResult())){
                            view.showToast(bean.getResult());
                        }
                    }else {
                        view.showToast(bean.getRet_msg());
                    }
                }

                @Override
                public void onFaild(String msg) {
                    view.showNetworkFaildToast();
                }
            });
            isSuccess = true;
        }
        return isSuccess;
    }


    /**
     * 获取用户信息
     */
    public void userDetailInfo(){
        // Unlike the other controllers' versions, this one shows progress and dismisses it on
        // every reply and on failure.
        view.showProgress();
        MeRequest.userDetailInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                UserInfo bean = JSON.parseObject(response, UserInfo.class);
                view.dismissProgress();
                if (bean.getRet_code() == 200){
                    view.setUserInfo(bean);
                }else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
                view.dismissProgress();
            }
        });
    }

    /**
     * 会员中心页面信息
     */
    public void memberPageInfo(){
        MeRequest.memberPageInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                MemberInfoResBean bean = JSON.parseObject(response, MemberInfoResBean.class);
                if (bean.getRet_code() == Constant.SUCCESS){
                    view.setMemberInfo(bean);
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
