// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (the WeChat platforms only).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
