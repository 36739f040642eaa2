/*
 * Wraps the social SDK for WeChat. ssoLogin chains authorization and a profile fetch and hands
 * back a WxUserInfoBean, while the two share methods post a title and link and report the result
 * through WXShareResultObverse. Each call builds its own UMSocialService and returns it to the
 * caller.
 */
package com.dalrivio.app.umeng;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.WxUserInfoBean;
import com.dalrivio.app.utils.WXShareResultObverse;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 友盟：微信授权登录，分享到微信好友和朋友圈
 */
public class Umeng {

    /**
     * 200 marks a good profile fetch, and -1 is what ssoLogin reports when authorization is
     * cancelled.
     */
    public static final int RESPONSE_STATUS_SUCCESS = 200;
    public static final int RESPONSE_STATUS_FAILD = -1;

    public interface ISsoLoginCallback {
        void response(int status, String msg, WxUserInfoBean wxUserInfoBean);
    }

    /**
     * 微信授权后取微信用户信息，转成 WxUserInfoBean 回调
     */
    public static UMSocialService ssoLogin(final Activity activity, final ISsoLoginCallback callback) {
        final UMSocialService mController = new UMSocialService();
        mController.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The profile is fetched only after authorization completes, using the platform
                // the SDK passed back.
                mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == RESPONSE_STATUS_SUCCESS && info != null) {
                            // The map is written to JSON and parsed into WxUserInfoBean, so keys
                            // named like its fields fill them and other keys are dropped.
                            callback.response(status, "", JSON.parseObject(JSON.toJSONString(info), WxUserInfoBean.class));
                        } else {
                            // A status of 200 with a null map also lands here, so callers must
                            // check the bean for null and not just the status.
                            callback.response(status, "获取微信用户信息失败", null);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                callback.response(RESPONSE_STATUS_FAILD, "授权取消", null);
            }
        });
        return mController;
    }

    /**
     * 分享给微信好友
     */
    public static UMSocialService shareWx(Activity activity, String title, String link) {
        return share(activity, SHARE_MEDIA.WEIXIN, title, link);
    }

    /**
     * 分享到微信朋友圈
     */
    public static UMSocialService shareWxCircle(Activity activity, String title, String link) {
        return share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, link);
    }

    /**
     * 分享结果交给 WXShareResultObverse
     */
    private static UMSocialService share(Activity activity, SHARE_MEDIA platform, String title, String link) {
        UMSocialService mController = new UMSocialService();
        mController.setShareContent(title, link);
        mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode) {
                // The error code goes to the shared observer, not back to the caller.
                WXShareResultObverse.getInstance().nofifyResult(eCode);
            }
        });
        return mController;
    }
}
