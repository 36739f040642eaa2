/*
 * Drives the lesson pack detail screen. Each public method sends one request through LessonRequest
 * or HomeRequest with an anonymous ServerAskCallBack and parses the JSON reply with fastjson into
 * a bean. On a success code the data goes to the ILessonPackDetailView; otherwise the server's
 * ret_msg is shown as a toast. Network failures become a generic failure toast. Purchases go
 * through the inherited PayBaseController, and the play-time, download and share reports discard
 * their replies. Only the detail and lesson-list requests keep their client in httpClient, which
 * is what cancelRequest stops.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.LessonPackDetailInfo;
import com.dalrivio.app.bean.LessonPackLessonList;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.ILessonPackDetailView;
import com.dalrivio.app.utils.Constant;
import com.loopj.android.http.AsyncHttpClient;

public class LessonPackDetailController extends PayBaseController {

    /**
     * Kept with the narrower ILessonPackDetailView type so the callbacks can call the
     * screen-specific setters; the same objects are also handed to PayBaseController.
     */
    private ILessonPackDetailView view;
    private Activity context;
    /**
     * Client of the most recent detail or lesson-list request; each of those calls overwrites it,
     * and it stays null until the first one is sent.
     */
    private AsyncHttpClient httpClient;

    public LessonPackDetailController(ILessonPackDetailView view, Activity context){
        super(view, context);
        this.view = view;
        this.context = context;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest(){
        // Guarded because no tracked request may have been sent yet; cancels every request bound
        // to this Activity, with true allowing running ones to be interrupted.
        if (httpClient != null)
            httpClient.cancelRequests(context, true);
    }

    /**
     * 课程包详情
     * @param id  课程包id
     */
    public void lessonPackDetailInfo(String id){
        httpClient = LessonRequest.lessonPackDetailInfo(id,
                context, new ServerInterface.ServerAskCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LessonPackDetailInfo bean = JSON.parseObject(response, LessonPackDetailInfo.class);
                        // Compares with the literal 200 rather than Constant.SUCCESS; any other
                        // code shows ret_msg and leaves the view unchanged.
                        if (bean.getRet_code() == 200){
                            view.setLessonPackDetailInfo(bean);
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

    /**
     * 课程包的课程列表
     * @param id  课程包id
     */
    public void lessonPackLessonList(String id){
        httpClient = LessonRequest.lessonPackLessonList(id, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                LessonPackLessonList bean = JSON.parseObject(response, LessonPackLessonList.class);
                // The list goes to setLessonList; getDownloadList parses the same response type
                // but feeds setDownloadList instead.
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setLessonList(bean.getLesson_list());
                } else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    public void getDownloadList(String lessonPackId){
        // Same endpoint as lessonPackLessonList, but the returned client is not stored, so
        // cancelRequest does not stop this request.
        LessonRequest.lessonPackLessonList(lessonPackId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                LessonPackLessonList bean = JSON.parseObject(response, LessonPackLessonList.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setDownloadList(bean.getLesson_list());
                } else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * 播放课程包的课程上报播放时长
     * @param id 课程包id
     * @param lessonId 当前播放的课程id
     * @param currentPosition  当前播放的位置
     */
    public void lessonPackPlaying(String id, String lessonId, long currentPosition){
        // Playback progress report: both callbacks are empty, so neither a server error nor a
        // network failure is shown to the user.
        HomeRequest.lessonPackPlaying(id, lessonId, currentPosition, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }

    /**
     * 下载成功记录
     * @param lessonId 视频下载id
     */
    public void downloadRecord(String lessonId){
        // Records a finished download; the reply and any failure are ignored.
        HomeRequest.downloadRecord(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }

    /**
     * 购买课程包
     * @param lessonPackId 课程包id
     */
    public void buyLesson(final String lessonPackId, final String paySystem){
        // Progress is shown before the request; the failure branch dismisses it here, while on a
        // reply the response and paySystem are passed to processBuyResponse.
        view.showProgress();
        LessonRequest.buyLessonPack(lessonPackId, paySystem, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                processBuyResponse(response, paySystem);
            }

            @Override
            public void onFaild(String msg) {
                if (view != null) {
                    view.showNetworkFaildToast();
                    view.dismissProgress();
                }
            }
        });
    }

    /**
     * Pays for membership with a price through LessonRequest.buyMember; reply handling matches
     * buyLesson, but the failure branch has no null check on view.
     */
    public void buyMember(final String id, final int price, final String paySystem){
        view.showProgress();
        LessonRequest.buyMember(id, paySystem, price, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                processBuyResponse(response, paySystem);
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
                view.dismissProgress();
            }
        });
    }

    /**
     * 获取教官的url
     * @param exportId 教官id
     */
    public void lessonPackAskUrl(String exportId){
        LessonRequest.lessonPackAskUrl(exportId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                // Only a success code is acted on; any other code is dropped without a toast.
                if (bean.getRet_code() == Constant.SUCCESS){
                    view.setExpertUrl(bean.getResult());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * 分享成功后上报信息
     * @param lessonPackId 课程包id
     * @param where 分享的渠道
     */
    public void share(String lessonPackId, String where){
        // The fixed type string "lessonpack" marks the shared item as a pack, and the report's
        // result is ignored.
        LessonRequest.share(lessonPackId, "lessonpack", where, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }

}
