/*
 * Central place for server endpoints and the login token. Every URL is the base address plus a
 * fixed path, computed once when the class is initialised, and request classes such as MeRequest
 * pass these constants to the network helpers. The mutable static token is the session state those
 * requests attach. isUserLogin treats a null or empty token as logged out, and clearLoginToken
 * empties the token in memory and then through PreferenceUtils.
 */
package com.dalrivio.app.server;

import android.text.TextUtils;

import com.dalrivio.app.utils.PreferenceUtils;

public class ServerUrlConfig {
    public static int userType = 1;     //用户类型

    /**
     * The base comes from the dalrivio.server system property and falls back to the built-in
     * default when the property is unset. The constants below are built during class
     * initialisation, so the property must be set before this class is first used, and later
     * changes to it have no effect.
     */
    private static final String baseUri = System.getProperty("dalrivio.server", "https://api.app.example");
    private static final String httpHead = baseUri;


    /**
     * Each endpoint is the base followed by its path, so with the default base, wxLogin ends in
     * /login/default/wxlogin.
     */
    public static final String wxLogin = httpHead + "/login/default/wxlogin";   //微信登录接口
    public static final String userDetailInfo = httpHead + "/user/default/detailInfo";   //用户昵称、会员状态
    public static final String messageList = httpHead + "/user/default/messageList";   //获取消息列表
    public static final String unReadMsgCount =  httpHead + "/user/default/unReadMsgCount";   //未读消息数
    public static final String setHideLessonName =  httpHead + "/user/default/setHideLessonName";   //设置隐藏姓名
    public static final String getHideLessonNameStatus =  httpHead + "/user/default/getHideLessonNameStatus";   //获取隐藏姓名状态
    public static final String getHideLessonNameList =  httpHead + "/user/default/getHideLessonNameList";   //获取带隐藏姓名课程
    public static final String shareAppInfo =  httpHead + "/common/default/shareAppInfo";
    public static final String newOpinion =  httpHead + "/user/default/newOpinion";
    public static final String serviceUrl = httpHead + "/common/default/serviceUrl";
    public static final String sendTelValidCode = httpHead + "/common/default/sendTelValidCode";
    public static final String memberPageInfo = httpHead + "/user/default/memberPageInfo";    //获取会员信息页信息

    public static final String lastLesson = httpHead + "/index/default/lastLesson";        //正在播放日更课程
    public static final String prevLessonList = httpHead + "/index/default/prevLessonList";    //获取正在播放上期日更课程列表

    public static final String getPushStatus = httpHead + "/user/default/getPushStatus";    //直播推送开关，开关
    public static final String setPushStatus = httpHead + "/user/default/setPushStatus";

    public static final String myLessonList = httpHead + "/user/default/myLessonList";    //获取我的课程列表

    public static final String myLessonPackList = httpHead + "/user/default/myLessonPackList";    //获取我的课程包列表

    public static final String protocolInfo = httpHead + "/login/default/protocolInfo";    //获取用户登录协议

    public static final String detailInfo = httpHead + "/lesson/default/detailInfo";    //获取课程详情
    public static final String lessonPlaying = httpHead + "/lesson/default/playing";    //课程播放地址获取

    public static final String lessonPackDetailInfo = httpHead + "/lessonPack/default/detailInfo";    //课程包详情
    public static final String lessonPackLessonList = httpHead + "/lessonPack/default/lessonList";//课程包课程列表

    public static final String getFreeLesson = httpHead + "/lesson/default/getFreeLesson";    //查询当前正式课程的免费课程

    public static final String saveFreeLessonInfo = httpHead + "/lesson/default/saveFreeLessonInfo";    //保存免费课程的填写信息


    public static final String lessonTypeList = httpHead + "/common/default/lessonTypeList";    //课程大分类列表

    public static final String commentList = httpHead + "/lesson/default/commentList";    //评论列表
    public static final String getCommentPageInfo = httpHead + "/lesson/default/getCommentPageInfo";    //评论下载、分享相关信息
    public static final String newComment = httpHead + "/lesson/default/newComment";    //添加评论


    public static final String getBanners = httpHead + "/index/default/getBanners";    //首页得到的轮播链接列表
    public static final String lessonList = httpHead + "/index/default/lessonList";    //获取课程列表

    public static final String clickBanners =  httpHead + "/index/default/clickBanners";    //点击banner


    public static final String recommendOther = httpHead + "/lesson/default/recommendOther";    //推荐ta课程列表

    public static final String buyLesson = httpHead + "/pay/default/buyLesson";    //购买课程
    public static final String buyLessonPack = httpHead + "/pay/default/buyLessonPack";    //购买课程包
    public static final String buyMember = httpHead + "/pay/default/buyMember";    //购买会员

    public static final String checkPay = httpHead + "/pay/default/checkPay";    //购买情况检查


    public static final String lessonPackAskUrl = httpHead + "/lessonPack/default/askUrl";    //课程包地址获取
    public static final String lessonPackPlaying = httpHead + "/lessonPack/default/playing";    //课程包播放地址获取
    public static final String downloadRecord = httpHead + "/lesson/default/downloadRecord";    //下载、离线课程接口
    public static final String updateUserInfo = httpHead + "/user/default/updateUserInfo";    //用户完整信息
    public static final String checkNewVersion = httpHead + "/common/default/checkNewVersion";

    public static final String share = httpHead + "/common/default/share";


    /**
     * An empty token means no session. Each request builder reads it fresh at call time, so
     * assigning it takes effect from the next request sent.
     */
    public static String token = "";        //会员令牌

    /**
     * TextUtils.isEmpty covers both null and the empty string, so either value counts as logged
     * out.
     */
    public static boolean isUserLogin() {
        if (TextUtils.isEmpty(ServerUrlConfig.token)) {
            //没有登陆
            return false;
        } else {
            return true;
        }
    }


    //清除登陆令牌信息
    public static void clearLoginToken() {
        //清除TOKEN数据
        token = "";

        // The in-memory token is emptied first, so isUserLogin already reports false before
        // PreferenceUtils.deleteLoginToken runs.
        PreferenceUtils.deleteLoginToken();

    }
}
