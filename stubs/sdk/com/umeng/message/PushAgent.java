// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: the device token is made once (from a UUID) and kept
// in the app's SharedPreferences; register, enable and alias binding answer their callbacks at once. No pushes arrive.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(getRegistrationId());
    }

    public String getRegistrationId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).commit();
        }
        return token;
    }

    /**
     * An empty body here; in the Umeng push SDK this call records an app launch for push
     * statistics.
     */
    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void addExclusiveAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        callback.onMessage(true, aliasType + ":" + alias);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        // no push is ever delivered by the stand-in, so the handler is never called
    }
}
