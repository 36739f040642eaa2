/*
 * Wraps each lesson, lesson-pack, comment, payment, share and profile endpoint in a static method
 * that returns the HTTP client carrying the call. Most methods first check the inherited isTest
 * flag. When it is set, they hand a fixed JSON string straight to the callback's onSuccess and
 * return null. Otherwise they build RequestParams and pass them, with the URL from
 * ServerUrlConfig, to the inherited sendServerAskByPost. Every request reads the shared static
 * ServerUrlConfig.token at call time. The buy, checkPay, share and lessonPackAskUrl methods have
 * no isTest branch, so they post in either mode.
 */
package com.dalrivio.app.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Declares no fields of its own: isTest and sendServerAskByPost are used unqualified and come from
 * the NetworkRequest superclass chain.
 */
public class LessonRequest extends NetworkRequest {


    //获取一个免费课程
    //[post] /lesson/default/getFreeLesson
    //参数 token 安全令牌
    //id目标id(套餐或课程)
    //type课程类型

    //返回 ：课程信息
    //                 id  ，课程id
    //                 type  ，课程类型，
    //                 name  ，课程名
    //                 pic  ，课程幻灯片图
    //                 real_name  ，老师名
    //                 tel  ，老师电话
    //                 wechat  ，老师微信

    public static AsyncHttpClient getFreeLesson(String type, String id, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.getFreeLesson;
        // Stays null in test mode, so a caller that keeps the returned client to cancel or track
        // the request must check it for null.
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // In test mode the canned reply reaches onSuccess synchronously, before this method
        // returns, and no params or network client are created.
        if (isTest) {
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"freeLesson\":{\"id\":134,\"type\":\"lesson\",\"name\":\"三招教你\",\"pic\":\"http://..../xx.jpg\",\"real_name\":\"小强\",\"tel\":\"186***\",\"wechat\":\"38234\"}}";
            askCallBack.onSuccess(success);
        } else {
            // For example, type "lesson" and id "134" post token, id=134 and type=lesson to the
            // free-lesson URL.
            params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            params.put("id", id);
            params.put("type", type);
            // The client from sendServerAskByPost is what this method returns, so the caller gets
            // a handle on the post while it is in flight.
            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }


    //[post] /lesson/default/saveFreeLessonInfo
    //参数 token 安全令牌
    //type课程类型
    //id目标id(套餐或课程)
    //real_name, 真实姓名
    //tel, 电话
    //tel_code, 电话验证码
    //wechat, 微信
    public static AsyncHttpClient saveFreeLessonInfo(String type, String id, String userName, String verifyCode, String wechatName, String tel, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.saveFreeLessonInfo;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // Same test switch as getFreeLesson; the canned reply carries only result "ok", so test
        // mode never exercises a failed save or a wrong verification code.
        if (isTest) {
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}";
            askCallBack.onSuccess(success);
        } else {
            params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            params.put("type", type);
            params.put("id", id);
            // The wire keys differ from the parameter names: userName goes as real_name,
            // verifyCode as tel_code and wechatName as wechat. The arguments run type, id,
            // userName, verifyCode, wechatName, tel, which is not the key order, so swapped
            // Strings at a call site still compile.
            params.put("real_name", userName);
            params.put("tel", tel);
            params.put("tel_code", verifyCode);
            params.put("wechat", wechatName);
            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }

    //推荐其他套餐
    //[post] /lesson/default/recommendOther
    //参数 token 安全令牌
    //id目标id(套餐或课程)

    //返回 lesson_pack 课程包
    //                 id  ，课程包id
    //                 name  ，课程名
    //                 pic  ，课程幻灯片图
    //                 price  ，价格
    //                 retrench_price  ，原价
    //                 lesson_count  ，课程数(包含的课程数)
    //         lesson_list 课程表
    //                 id  ，课程id
    //                 name  ，课程名
    //                 pic  ，课程幻灯片图
    //                 order_name  ，发布名
    //                 teacher_name  ，老师名
    //                 user_count，学习人数
    public static AsyncHttpClient recommendOther(String id, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.recommendOther;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        if (isTest) {
            // The canned reply holds one lesson_pack object and a lesson_list of one entry, enough
            // to drive a recommendation screen without a server.
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"lesson_pack\":{\"id\":134,\"name\":\"脱单套餐包\",\"pic\":\"http://..../xx.jpg\",\"price\":23000,\"retrench_price\":4900,\"lesson_count\":23},\"lesson_list\":[{\"id\":123,\"name\":\"三招教你搞定\",\"pic\":\"http://..../xx.jpg\",\"order_name\":\"公开课118讲\",\"teacher_name\":\"张老师\",\"user_count\":1235}]}";
            askCallBack.onSuccess(success);
        } else {
            params = new RequestParams();
            // Only token and id are sent; the server picks what to recommend from that id.
            params.put("token", ServerUrlConfig.token);
            params.put("id", id);
            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }

    //[post] /lessonPack/default/detailInfo
    //参数 token 安全令牌
    //id目标id(套餐或课程)

    //返回 课程包
    //                 is_owner  , 是否购买
    //                 banner_pic  ，一级幻灯片图
    //                 member_banner_pic  ，会员幻灯片图
    //                 name  ，名字
    //                 desc  ，描述
    //                 recommend  ，简介
    //                 user_count  ，看课数量
    //                 price  ，个人价格
    //                 member_price  ，会员价格
    //                 teacher_info_list 教师表
    //                             name  ，老师名字
    //                             recommend  ，老师推荐
    //                             pic  ，老师图片
    public static AsyncHttpClient lessonPackDetailInfo(String id, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.lessonPackDetailInfo;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        if (isTest) {
            // The canned reply sets is_owner true and carries both price and member_price plus
            // three teacher entries, so in test mode the pack always reads as bought.
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"banner_pic\":\"http://..../xx.jpg\",\"name\":\"脱单三步曲\",\"desc\":\"通过TraceView工具发现，一些 Banner 轮播广告和文字动画在移出可视区域后，仍然存在定时刷新，不仅耗电也影响帧率。优化措施是在移出可视区域后停止动画轮播。 中间件的代码被上层业务方调用得比较频繁，容易有较多的高频率函数，也容易产生细节上的问题。除了频繁分配对象外，例如类初始化性能、同步锁的额外开销、接口的调用时间、枚举的使用等都是不能忽视的问题\",\"recommend\":\"通过TraceView工具发现，一些 Banner 轮播广告和文字动画在移出可视区域后，仍然存在定时刷新，不仅耗电也影响帧率。优化措施是在移出可视区域后停止动画轮播。 中间件的代码被上层业务方调用得比较频繁，容易有较多的高频率函数，也容易产生细节上的问题。除了频繁分配对象外，例如类初始化性能、同步锁的额外开销、接口的调用时间、枚举的使用等都是不能忽视的问题\",\"recommend\":\"通过TraceView工具发现，一些 Banner 轮播广告和文字动画在移出可视区域后，仍然存在定时刷新，不仅耗电也影响帧率。优化措施是在移出可视区域后停止动画轮播。 中间件的代码被上层业务方调用得比较频繁，容易有较多的高频率函数，也容易产生细节上的问题。除了频繁分配对象外，例如类初始化性能、同步锁的额外开销、接口的调用时间、枚举的使用等都是不能忽视的问题\",\"recommend\":\"通过TraceView工具发现，一些 Banner 轮播广告和文字动画在移出可视区域后，仍然存在定时刷新，不仅耗电也影响帧率。优化措施是在移出可视区域后停止动画轮播。 中间件的代码被上层业务方调用得比较频繁，容易有较多的高频率函数，也容易产生细节上的问题。除了频繁分配对象外，例如类初始化性能、同步锁的额外开销、接口的调用时间、枚举的使用等都是不能忽视的问题\",\"user_count\":1353,\"price\":29900,\"is_owner\":true,\"member_banner_pic\":\"http://.../xx.jpg\",\"member_price\":52900,\"teacher_info_list\":[{\"name\":\"张老师\",\"pic\":\"http://..../xx.jpg\",\"recommend\":\"简介老师\"},{\"name\":\"张老师\",\"pic\":\"http://..../xx.jpg\",\"recommend\":\"简介老师\"},{\"name\":\"张老师\",\"pic\":\"http://..../xx.jpg\",\"recommend\":\"简介老师\"}]}";
            askCallBack.onSuccess(success);
        } else {
            params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // Sends the same token and id pair as recommendOther but to the lesson-pack detail
            // URL.
            params.put("id", id);
            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }

    //课程列表
    //[post] /lessonPack/default/lessonList
    //参数 token 安全令牌
    //id目标id(套餐或课程)

    //返回 lesson_list 课程列表
    //                 id  ，课程id
    //                 name  ，课程名
    //                 pic  ，课程icon
    //                 duration  ，时长
    //                 study_percent  ，学习进度
    //                 media_type  ，影音类型
    //                 media_url  ，播放url
    public static AsyncHttpClient lessonPackLessonList(String id, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.lessonPackLessonList;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        if (isTest) {
            // The canned list has three audio entries, each with study_percent 30 and duration as
            // display text rather than a number.
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"lesson_list\":[{\"id\":4,\"name\":\"课程1\",\"pic\":\"http://voice.lessons.example/Lesson_nav_1479459760.jpg\",\"duration\":\"45分钟\",\"study_percent\":30,\"media_type\":\"audio\",\"media_url\":\"http://voice.lessons.example/lesson_c5m_voice_1479465458.mp3\"},{\"id\":5,\"name\":\"女人要如何追求男生\",\"pic\":\"http://voice.lessons.example/Lesson_nav534_1478845763.jpg\",\"duration\":\"45分钟\",\"study_percent\":30,\"media_type\":\"audio\",\"media_url\":\"http://voice.lessons.example/lesson_c5m_voice_1478662906.mp3\"},{\"id\":6,\"name\":\"如何做一个有趣的女人\",\"pic\":\"http://voice.lessons.example/Lesson_nav532_1478500262.jpg\",\"duration\":\"45分钟\",\"study_percent\":30,\"media_type\":\"audio\",\"media_url\":\"http://voice.lessons.example/lesson_c5m_voice_1477023339.mp3\"}]}";
            askCallBack.onSuccess(success);
        } else {
            params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            // One id returns the whole list of lessons in the pack; no paging parameters are sent.
            params.put("id", id);
            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }

    //[post] /lesson/default/getCommentPageInfo
    //参数 token 安全令牌
    //id目标id(套餐或课程)

    //返回 boss   老板说
    public static AsyncHttpClient getCommentPageInfo(String id, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.getCommentPageInfo;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        if (isTest) {
            // The canned boss object holds author, media_type and media_url, the fields a caller
            // reading this reply can rely on in test mode.
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"boss\":{\"author\":\"http://voice.lessons.example/Lesson_nav534_1478845763.jpg\",\"media_type\":\"audio\",\"media_url\":\"http://voice.lessons.example/lesson_c5m_voice_1479465458.mp3\"}}";
            askCallBack.onSuccess(success);
        } else {
            params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            params.put("id", id);
            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }

    //[post] /lesson/default/newComment
    //参数 token 安全令牌
    //id目标id(套餐或课程)
    //content，评论
    //star，评价等级

    //返回
    //                 result
    public static AsyncHttpClient newComment(String id, String content, int star, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // Unlike the other methods, the URL is read only in the network branch, since test mode
        // never needs it.
        if (isTest) {
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}";
            askCallBack.onSuccess(success);
        } else {
            String url = ServerUrlConfig.newComment;
            params = new RequestParams();
            params.put("token", ServerUrlConfig.token);
            params.put("id", id);
            params.put("content", content);
            // star goes as an int, which RequestParams stores as its decimal text, so 5 is sent as
            // "5". No range check is made here, so any int reaches the server.
            params.put("star", star);

            lastCall = sendServerAskByPost(context, url, params, askCallBack);
        }
        return lastCall;
    }

    //[post] /pay/default/buyLesson
    //参数 token 安全令牌
    //id目标id(套餐或课程)
    //pay_system，支付方式
    public static AsyncHttpClient buyLesson(String id, String pay_system, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.buyLesson;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // No isTest branch: this order request is posted even when isTest is set.
        params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        params.put("id", id);
        params.put("pay_system", pay_system);
        // A fixed platform value sent by buyLesson, buyLessonPack and buyMember, but not by
        // checkPay.
        params.put("app_system", "android");

        // The reply to this post goes to askCallBack as with every other method; nothing here
        // reads or keeps an order id from it.
        lastCall = sendServerAskByPost(context, url, params, askCallBack);

        return lastCall;
    }

    //[post] /pay/default/checkPay
    //参数 token 安全令牌
    //orderId  订单Id
    public static AsyncHttpClient checkPay(String orderId, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.checkPay;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        // The key is camel-case orderId, unlike the snake_case keys used elsewhere, and no id key
        // is sent; the value is passed through exactly as the caller supplies it.
        params.put("orderId", orderId);

        lastCall = sendServerAskByPost(context, url, params, askCallBack);

        return lastCall;
    }

    //[post] /pay/default/buyLessonPack
    //参数 token 安全令牌
    //id目标id(套餐或课程)
    //pay_system，支付方式
    public static AsyncHttpClient buyLessonPack(String id, String pay_system, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.buyLessonPack;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // Builds the same five fields as buyLesson; the two methods differ only in the URL they
        // post to.
        params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        params.put("id", id);
        params.put("pay_system", pay_system);
        params.put("app_system", "android");

        lastCall = sendServerAskByPost(context, url, params, askCallBack);

        return lastCall;
    }

    //[post] /pay/default/buyMember
    //参数 token 安全令牌
    //id目标id(套餐或课程)
    //pay_system，支付方式
    //price，价格
    public static AsyncHttpClient buyMember(String id, String pay_system, int price, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.buyMember;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        // id is sent alongside price, so both must come from the caller; this method does not look
        // either of them up.
        params.put("id", id);
        params.put("pay_system", pay_system);
        params.put("app_system", "android");
        // price is an int supplied by the caller and sent as its decimal text; nothing here checks
        // it against any price a server reply returned.
        params.put("price", price);

        lastCall = sendServerAskByPost(context, url, params, askCallBack);

        return lastCall;
    }

    //[post] /common/default/share
    //参数 token 安全令牌
    //id目标id
    //type  分享类型
    //where
    public static AsyncHttpClient share(String id, String type, String where, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.share;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // No isTest branch, so a share is reported to the server in either mode; id, type and
        // where are put exactly as given.
        params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        params.put("id", id);
        params.put("type", type);
        params.put("where", where);

        lastCall = sendServerAskByPost(context, url, params, askCallBack);

        return lastCall;
    }

    //完善姓名，手机，微信
    //[post] /user/default/updateUserInfo
    //参数 token 安全令牌
    //real_name, 真实姓名
    //tel, 电话
    //tel_code, 电话验证码
    //wechat, 微信
    public static AsyncHttpClient updateUserInfo(String userName,
                                                 String verifyCode,
                                                 String wechatName,
                                                 String tel,
                                                 Context context,
                                                 ServerInterface.ServerAskCallBack askCallback){
        // Posts the same four profile fields as saveFreeLessonInfo, under the same keys, but
        // without type or id, and to the user-info URL instead.
        String url=ServerUrlConfig.updateUserInfo;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // In test mode the canned result "ok" is handed to askCallback at once and null is
        // returned, matching the other test-aware methods.
        if (isTest) {
            String success = "{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}";
            askCallback.onSuccess(success);
        } else {
            params = new RequestParams();
            params.put("token",ServerUrlConfig.token);
            params.put("real_name",userName);
            params.put("tel",tel);
            params.put("tel_code",verifyCode);
            // As in saveFreeLessonInfo, verifyCode goes as tel_code and wechatName as wechat, with
            // tel passed last in the argument list.
            params.put("wechat",wechatName);

            lastCall = sendServerAskByPost(context, url, params, askCallback);
        }
        return lastCall;
    }

    //课程包获取链接
    //[post] /lessonPack/default/askUrl
    //参数 token 安全令牌
    //id目标id(套餐或课程)

    public static AsyncHttpClient lessonPackAskUrl(String id, Context context, ServerInterface.ServerAskCallBack askCallBack) {
        String url = ServerUrlConfig.lessonPackAskUrl;
        AsyncHttpClient lastCall = null;
        RequestParams params = null;

        // No isTest branch: only token and id are sent, and the request goes out even in test
        // mode.
        params = new RequestParams();
        params.put("token", ServerUrlConfig.token);
        params.put("id", id);

        lastCall = sendServerAskByPost(context, url, params, askCallBack);

        return lastCall;
    }

}
