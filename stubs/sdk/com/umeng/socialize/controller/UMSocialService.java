// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService: WeChat sign-in and share without
// WeChat. Sign-in hands back one WeChat user, kept in the app's SharedPreferences "umeng_wx_user" (openid and unionid
// made once from a UUID; nickname, sex, headimgurl, province, city, country read from there when set). A share with a
// link reports 200. Answers arrive on the main thread, as WeChat's would.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    public static final int REQUEST_CODE_WEIXIN = 5650;
    private final SocializeConfig config = new SocializeConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private String targetUrl;

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        Bundle auth = new Bundle();
        auth.putString("openid", (String) wxUser(context).get("openid"));
        // A fresh random token is made on every call. The real SDK gets the access token from
        // WeChat's own authorization.
        auth.putString("access_token", UUID.randomUUID().toString());
        final UMSsoHandler sso = new UMSsoHandler(REQUEST_CODE_WEIXIN, platform, auth, listener);
        config.setSsoHandler(sso);
        handler.post(new Runnable() {
            public void run() {
                // The result is fed straight back as RESULT_OK, so sign-in here never ends in
                // onCancel. The real SDK finishes only when WeChat hands control back to the
                // activity.
                sso.authorizeCallBack(REQUEST_CODE_WEIXIN, Activity.RESULT_OK, null);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = wxUser(context);
        handler.post(new Runnable() {
            public void run() {
                // The status is always 200, with the locally kept user. The real SDK asks WeChat
                // for this profile, and that request can fail.
                listener.onComplete(200, info);
            }
        });
    }

    public void setShareContent(String title, String targetUrl) {
        this.title = title;
        this.targetUrl = targetUrl;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        Log.d("UMSocialService", "share to " + platform + ": " + title + " " + targetUrl);
        // Only an empty link fails, with -1, and nothing is sent anywhere. The real SDK opens
        // WeChat to share.
        final int eCode = TextUtils.isEmpty(targetUrl) ? -1 : 200;
        handler.post(new Runnable() {
            public void run() {
                listener.onComplete(platform, eCode);
            }
        });
    }

    private static Map<String, Object> wxUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("umeng_wx_user", Context.MODE_PRIVATE);
        if (!sp.contains("openid")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", "o" + id).putString("unionid", "u" + id).commit();
        }
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("openid", sp.getString("openid", null));
        info.put("unionid", sp.getString("unionid", null));
        info.put("nickname", sp.getString("nickname", "微信用户"));
        info.put("sex", sp.getInt("sex", 1));
        info.put("headimgurl", sp.getString("headimgurl", ""));
        info.put("province", sp.getString("province", ""));
        info.put("city", sp.getString("city", ""));
        info.put("country", sp.getString("country", ""));
        return info;
    }
}
