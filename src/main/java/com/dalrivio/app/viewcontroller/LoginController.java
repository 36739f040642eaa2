/*
 * Handles WeChat login and what follows it. wxLogin sends the WeChat user bean through
 * MeRequest.login; on success it stores the returned token and user id, then calls registerUmeng,
 * and only then tells ILoginView that login finished. registerUmeng enables Umeng push, binds an
 * exclusive alias derived from the user id, and installs a click handler that only logs
 * custom-action extras. protocolInfo fetches the agreement URL for the view.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.LoginBean;
import com.dalrivio.app.bean.ProtocolInfoBean;
import com.dalrivio.app.bean.WxUserInfoBean;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.view.ILoginView;
import com.dalrivio.app.utils.Constant;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class LoginController {

    private ILoginView view;
    private Activity context;

    public LoginController(ILoginView view, Activity context){
        this.view = view;
        this.context = context;
    }

    /**
     * 注册umeng
     * @param userId 用户id
     */
    public void registerUmeng(String userId){
        // mPushAgent and alias are final because the anonymous callbacks below read them.
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        // The alias is the fixed prefix followed by the user id, so userId "42" gives "bbyl42"; it
        // is bound only after push is enabled.
        final String alias = "bbyl"+userId;
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                //注册成功会返回device token
                final String registrationId = mPushAgent.getRegistrationId();
                // Runs only after enable succeeds, and the alias result is only logged. A failed
                // enable is ignored, so no alias is bound in that case.
                mPushAgent.addExclusiveAlias(alias, "bbyl_type", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Log.d("aaa", "onMessage: b = "+b+"  s = "+s+"  userid = "+userId+"  registrationId  "+registrationId);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Reads the "type" and "val" entries of the message extras; they are only logged
                // and no navigation happens.
                String key1 = msg.extra.get("type");
                String key2 = msg.extra.get("val");
                String str = "receive type[" + key1 + "] val[" + key2 + "]";
                Log.d("GJ", str);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * 微信登录成功，发送信息给服务器
     * @param bean 用户信息
     */
    public void wxLogin(WxUserInfoBean bean){
        MeRequest.login(bean, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                LoginBean loginBean = JSON.parseObject(response, LoginBean.class);
                // Progress is dismissed before the return code is checked, so it closes on both
                // outcomes.
                view.dismissProgress();
                if (Constant.SUCCESS == loginBean.getRet_code()){
                    // The token goes into the static ServerUrlConfig.token and into preferences,
                    // and the user id into preferences. Both are stored before push registration
                    // and the success callback, so those run with the new login already saved.
                    ServerUrlConfig.token = loginBean.getToken();
                    PreferenceUtils.saveLoginToken(loginBean.getToken());
                    PreferenceUtils.saveUserId(loginBean.getUserId());
                    registerUmeng(loginBean.getUserId());  //注册推送
                    view.setLoginSuccess();  //登录成功回调
                }else {
                    view.showToast(loginBean.getRet_msg());  //请求成功，但返回数据不正常
                }
            }

            @Override
            public void onFaild(String msg) {
                view.dismissProgress();
                view.showNetworkFaildToast();  //网络请求失败
            }
        });
    }

    /**
     * 获取协议url
     */
    public void protocolInfo(){
        MeRequest.protocolInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                ProtocolInfoBean bean = JSON.parseObject(response, ProtocolInfoBean.class);
                if (Constant.SUCCESS == bean.getRet_code()){
                    view.setProtocolUrl(bean.getProtocol_url());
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
