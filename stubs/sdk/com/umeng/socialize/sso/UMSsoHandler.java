// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler: finishes one pending authorization when
// the result for its request code comes back (RESULT_OK completes it, anything else cancels it).
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSsoHandler {
    private final int requestCode;
    private final SHARE_MEDIA platform;
    private final Bundle auth;
    private SocializeListeners.UMAuthListener listener;

    public UMSsoHandler(int requestCode, SHARE_MEDIA platform, Bundle auth, SocializeListeners.UMAuthListener listener) {
        this.requestCode = requestCode;
        this.platform = platform;
        this.auth = auth;
        this.listener = listener;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        SocializeListeners.UMAuthListener l = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            l.onComplete(auth, platform);
        } else {
            l.onCancel(platform);
        }
    }
}
