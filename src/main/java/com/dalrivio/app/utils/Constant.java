/*
 * Holds app-wide constants: the string codes that name banner, message, lesson, media,
 * payment-result, payment-system and share types, numeric payment channels and a success code,
 * plus a few mutable static values such as the app id and secret, the report interval, the
 * download directory and the device token. The string codes match only when equal exactly, case
 * included.
 */
package com.dalrivio.app.utils;

public class Constant {

    /**
     * Not final, so any code can replace these values at run time.
     */
    public static String WX_AppID = "YOUR_WX_APP_ID";
    public static String WX_AppSecret = "YOUR_WX_APP_SECRET";

    public static final int SUCCESS = 200;
    /**
     * Lesson-pack codes are spelled differently in each group ("lesson_pack_detail", "lessonpack",
     * "lesson_pack", "lessonPack"), so compare each value only with the constant from its own
     * group.
     */
    public static final String BANNER_TYPE_LESSON_DETAIL = "lesson_detail";
    public static final String BANNER_TYPE_LESSON_PACK_DETAIL = "lesson_pack_detail";
    public static final String BANNER_TYPE_WEB_SITE = "website";
    public static final String BANNER_TYPE_MEMBER ="member";
    public static final int LESSON_PAY_WAITING = 10097;

    public static final String MSG_TYPE_LINK ="link";
    public static final String MSG_TYPE_LESSON ="lesson";
    public static final String MSG_TYPE_LESSON_PACK ="lessonpack";

    public static final String LAST_LESSON_TYPE_LESSON ="lesson";
    public static final String LAST_LESSON_TYPE_LESSON_PACK ="lesson_pack";

    public static final String MEDIA_TYPE_VIDEO ="video";
    public static final String MEDIA_TYPE_AUDIO ="audio";
    public static long reportProgressScheduleTime =30000;


    public static final String PAY_RESULT_SUCCESS="result";
    public static final String PAY_RESULT_WAIT_FOR_PAY ="wait_for_pay";
    public static final String PAY_SYSTEM_ZFB ="alipay";
    public static final String PAY_SYSTEM_WX ="wechat";
    /**
     * The slash at each end lets the name be appended straight to a base path.
     */
    public static String downloadDirname= "/bbyl/";

    public static String device_token = "";

    public static final String OPERATION_SUCCESS = "ok";

    public static final String APP_SYSTEM = "android";

    // 微信分享
    public static final String SHARE_WHERE_FRIEND = "wx_friend";
    public static final String SHARE_WHERE_CIRCLE = "wx_timeline";

    // 支付渠道
    public static final int PAY_CHANNEL_ZFB = 1;
    public static final int PAY_CHANNEL_WX = 2;
    public static final int PAY_CHANNEL_BANK = 3;
    public static final int PAY_CHANNEL_QQ  = 4;

    public static final String TYPE_LESSON = "lesson";
    public static final String TYPE_LESSON_PACK ="lessonPack";
}
