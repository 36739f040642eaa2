/*
 * Sends the account-area requests. Each static method copies its arguments into RequestParams,
 * adds ServerUrlConfig.token for every call except login, and posts them through the inherited
 * sendServerAskByPost to a URL from ServerUrlConfig. It returns the AsyncHttpClient that carries
 * the request, and the result arrives later through the ServerAskCallBack as raw response text on
 * success or error text on failure. When NetworkRequest.isTest is true, fourteen of the seventeen
 * methods skip the network, hand the callback a fixed JSON string at once and return null.
 * serviceUrl, getPushStatus and setPushStatus post regardless of isTest. The token is shared
 * static state read at call time, so a request sends whatever value the token holds then, which is
 * empty until something assigns it.
 */
package com.dalrivio.app.server;

import android.content.Context;

import com.dalrivio.app.bean.WxUserInfoBean;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class MeRequest extends NetworkRequest {


    //我的模块，微信登录
    public static AsyncHttpClient login(WxUserInfoBean userBean,
                                        final Context context,
                                        final ServerInterface.ServerAskCallBack callBack) {
        // In test mode the callback runs synchronously on the calling thread, before this method
        // returns, and userBean is never read. callBack must be non-null on this path because it
        // is called directly, whereas the network path skips a null callback.
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"is_open\":true}");
        } else {
            // Each profile field is copied from userBean under its lowercase form key. userBean
            // must be non-null on this path because its getters are called unconditionally.
            RequestParams params = new RequestParams();
            params.put("sex",userBean.getSex());
            params.put("nickname",userBean.getNickname());
            params.put("unionid",userBean.getUnionid());
            params.put("province",userBean.getProvince());
            params.put("openid",userBean.getOpenid());
            params.put("headimgurl",userBean.getHeadimgurl());
            params.put("country",userBean.getCountry());
            params.put("city",userBean.getCity());
            // Client details are sent with the profile: the app version name from CommonUtils, a
            // fixed platform string, and Constant.device_token as it stands at call time.
            params.put("api_version", CommonUtils.getVersionName(context));
            params.put("app_system", "android");
            params.put("device_token", Constant.device_token);
            return sendServerAskByPost(context, ServerUrlConfig.wxLogin, params, callBack);
        }
        // Reached only in test mode, after the callback has already fired, so callers must allow
        // for a null client.
        return null;
    }

    //我的模块，登录协议
    public static AsyncHttpClient protocolInfo(final Context context,
                                               final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"protocol_url\":\"http://www.baidu.com\"}");

        } else {
            RequestParams params = new RequestParams();
            // The token is read from ServerUrlConfig each time this runs, so a token assigned
            // after login is picked up by every later call without rebuilding anything.
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.protocolInfo, params, callBack);
        }
        return null;
    }

    //我的模块，用户详情
    public static AsyncHttpClient userDetailInfo(final Context context,
                                                 final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"id\":10086,\"pic\":\"http://..../xx.jpg\",\"name\":\"张三\",\"real_name\":\"小强\",\"tel\":\"186***\",\"wechat\":\"38234\",\"is_userinfo_finish\":true,\"member_info\":{\"number\":\"10086\",\"level\":\"platinum\",\"level_label\":\"铂金会员\",\"timeout\":\"2017年10月31日\"}}");

        } else {

            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.userDetailInfo, params, callBack);

        }
        return null;
    }

    //我的模块，隐藏姓名课程列表
    public static AsyncHttpClient getHideLessonNameList(final Context context,
                                                        final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"list\":[{\"id\":123,\"name\":\"三招教你\",\"hide_name\":\"羞羞后的名称\"}]}");

        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.getHideLessonNameList, params, callBack);

        }
        return null;
    }

    //我的模块，我的消息列表
    public static AsyncHttpClient messageList(final Context context, final int currentPage,
                                              final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            // The fixed reply always reports currentPage 1 and hasNextPage false, whatever page is
            // passed, so paging that follows hasNextPage ends after one page in test mode.
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"currentPage\":1,\"hasNextPage\":false,\"list\":[{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"},{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"},{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"},{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"},{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"},{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"},{\"id\":123,\"content\":\"消息内容\",\"click_type\":\"lesson\",\"click_id\":1234,\"click_url\":\"http://..../xx\"}]}");

        } else {

            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // currentPage goes into the form exactly as given; zero or negative values are not
            // checked here.
            params.put("currentPage", currentPage);
            return sendServerAskByPost(context, ServerUrlConfig.messageList, params, callBack);

        }
        return null;
    }

    //我的模块，未读消息数量 /user/default/unReadMsgCount
    public static AsyncHttpClient unReadMsgCount(final Context context,
                                                 final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            // The fixed test reply carries a count of 3 regardless of any real message state.
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"count\":3}");

        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.unReadMsgCount, params, callBack);

        }
        return null;
    }

    //我的模块，/user/default/setHideLessonName
    public static AsyncHttpClient setHideLessonName(final int status, final Context context,
                                                    final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}");

        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // status is posted as a raw int with no range check. The fixed reply of
            // getHideLessonNameStatus reports the setting as the boolean is_open.
            params.put("status", status);
            return sendServerAskByPost(context, ServerUrlConfig.setHideLessonName, params, callBack);
        }
        return null;
    }

    //我的模块，获取隐藏课程名称状态 /user/default/getHideLessonNameStatus
    public static AsyncHttpClient getHideLessonNameStatus(final Context context,
                                                          final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"is_open\":true}");

        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.getHideLessonNameStatus, params, callBack);

        }
        return null;
    }

    //我的模块，/common/default/shareAppInfo
    public static AsyncHttpClient shareAppInfo(final Context context,
                                               final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"share_info\":{\"logo\":\"http://..../xx.jpg\",\"title\":\"让我们告诉你\",\"desc\":\"让我们告诉你吧你遥远的地方\",\"link\":\"http://www.baidu.com\"}}");

        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.shareAppInfo, params, callBack);
        }
        return null;
    }

    //提交新意见/user/default/newOpinion
    public static AsyncHttpClient newOpinion(String content,final Context context,
                                             final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}");
        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // content is posted as given; nothing here trims it or rejects empty text.
            params.put("content", content);
            return sendServerAskByPost(context, ServerUrlConfig.newOpinion, params, callBack);
        }
        return null;
    }

    //客服微信号和二维码/common/default/serviceUrl
    public static AsyncHttpClient serviceUrl(final Context context,
                                             final ServerInterface.ServerAskCallBack callBack) {
            // This method has no isTest branch, so it posts even in test mode and always returns a
            // client rather than null.
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.serviceUrl, params, callBack);
    }

    //发送手机号验证码/common/default/sendTelValidCode
    public static AsyncHttpClient sendTelValidCode(String tel,final Context context,
                                                   final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}");
        } else {
            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // tel is posted unchecked; no format or length check happens before sending.
            params.put("tel", tel);
            return sendServerAskByPost(context, ServerUrlConfig.sendTelValidCode, params, callBack);
        }
        return null;
    }

    //我的模块，获取会员信息页信息 /user/default/memberPageInfo
    public static AsyncHttpClient memberPageInfo(final Context context,
                                                 final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            // In the fixed reply, specs is a list of member tiers, each with an id, a name, a
            // description and an integer price.
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"detail_link_url\":\"http://www.baidu.com\",\"is_userinfo_finish\":true,\"service_wechat\":\"service_account\",\"service_qrcode_url\":\"http://..../aa.jpg\",\"specs\":[{\"id\":\"platinum\",\"name\":\"铂金会员\",\"desc\":\"升级铂金会员\",\"price\":52900}]}");

        } else {

            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            return sendServerAskByPost(context, ServerUrlConfig.memberPageInfo, params, callBack);

        }
        return null;
    }

    //直播推送开关，开关
    public static AsyncHttpClient getPushStatus(final Context context,
                                                 final ServerInterface.ServerAskCallBack callBack) {
        // Like serviceUrl, this method and setPushStatus ignore isTest and always post to the
        // server.
        RequestParams params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        return sendServerAskByPost(context, ServerUrlConfig.getPushStatus, params, callBack);
    }

    /**
     * The value is sent under the camel-case key pushStatus, unlike the snake-case keys used by
     * most requests here, and its range is not checked.
     */
    public static AsyncHttpClient setPushStatus(int pushStatus,final Context context,
                                                final ServerInterface.ServerAskCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        params.put("pushStatus", pushStatus);
        return sendServerAskByPost(context, ServerUrlConfig.setPushStatus, params, callBack);
    }

    //获取我的课程列表/user/default/myLessonList
    public static AsyncHttpClient myLessonList(final Context context,final int currentPage,String search,
                                               final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"currentPage\":1,\"hasNextPage\":true,\"total_user_count\":7283,\"lesson_list\":[{\"id\":123,\"name\":\"三招教你\",\"pic\":\"http://.../xx.jpg\",\"study_percent\":30}],\"push_lesson_list\":[{\"id\":123,\"name\":\"三招教你\",\"pic\":\"http://.../xx.jpg\",\"user_count\":30}]}");

        } else {

            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            params.put("currentPage", currentPage);
            // search is added as passed, together with the page. In test mode both arguments are
            // ignored, and the fixed reply lists one lesson with hasNextPage true.
            params.put("search", search);
            return sendServerAskByPost(context, ServerUrlConfig.myLessonList, params, callBack);

        }
        return null;
    }

    //获取我的课程包列表/user/default/myLessonPackList
    public static AsyncHttpClient myLessonPackList(final Context context,int currentPage,
                                               final ServerInterface.ServerAskCallBack callBack) {
        if (isTest) {
            callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"currentPage\":1,\"hasNextPage\":true,\"total_user_count\":7283,\"lesson_pack_list\":[{\"id\":123,\"name\":\"三招教你\",\"pic\":\"http://.../xx.jpg\",\"study_percent\":30,\"lesson_count\":42,\"last_uptime\":\"2016年10月14日\"}],\"push_lesson_pack_list\":[{\"id\":123,\"name\":\"三招教你\",\"pic\":\"http://.../xx.jpg\",\"lesson_count\":42,\"price\":39900,\"retrench_price\":4900}]}");

        } else {

            RequestParams params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // This follows the same paging scheme as myLessonList but sends no search term. The
            // fixed test reply holds separate lesson_pack_list and push_lesson_pack_list arrays.
            params.put("currentPage", currentPage);
            return sendServerAskByPost(context, ServerUrlConfig.myLessonPackList, params, callBack);

        }
        return null;
    }
}
