/*
 * Controller for the course detail screen. It loads the lesson detail and its comments, reports
 * playback and download events, and starts purchases of a lesson or a membership. When the detail
 * request fails, it falls back to cached JSON; comment loading has no such fallback. The playing,
 * download and share reports ignore both outcomes. Purchase calls show progress first and hide it
 * on transport failure; a successful reply goes, with the chosen paySystem, to processBuyResponse
 * inherited from PayBaseController.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.CommentBeanRes;
import com.dalrivio.app.bean.DetailInfoBean;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.utils.NetworkCacheUtils;
import com.dalrivio.app.view.ICourseDetailView;
import com.dalrivio.app.utils.Constant;

public class CourseDetailController extends PayBaseController {

    /**
     * Kept with the narrower ICourseDetailView type so this class can call the detail-specific
     * setters; the same instance is also passed to the superclass constructor.
     */
    private ICourseDetailView view;
    private Activity context;

    public CourseDetailController(ICourseDetailView view, Activity context) {
        super(view, context);
        this.view = view;
        this.context = context;
    }

    public void detailInfo(final String lessonId) {
        HomeRequest.detailInfo(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                DetailInfoBean bean = JSON.parseObject(result, DetailInfoBean.class);
                if (bean.getRet_code() == 200) {
                    view.setCousrDetail(bean.getLesson());
                } else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // On failure it looks up "LESSON_DETAIL_" plus the lesson id, for example
                // "LESSON_DETAIL_42" for id 42; the empty-string default stands for no entry.
                String cacheData = NetworkCacheUtils.getCacheData("LESSON_DETAIL_" + lessonId, "");
                if (!TextUtils.isEmpty(cacheData)) {
                    // The cached entry is parsed straight into a LessonEntity, not into the
                    // DetailInfoBean wrapper, so whatever writes this key must store lesson-level
                    // JSON.
                    DetailInfoBean.LessonEntity lesson = JSON.parseObject(cacheData, DetailInfoBean.LessonEntity.class);
                    view.setCousrDetail(lesson);
                } else {
                    // Without a cached copy the screen gets no detail at all, only the network
                    // toast.
                    view.showNetworkFaildToast();
                }
            }
        });
    }

    public void commentList(String lessonId) {
        HomeRequest.commentList(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                CommentBeanRes bean = JSON.parseObject(result, CommentBeanRes.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setCommonList(bean.getList());
                } else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // Unlike detailInfo, a failed comment request has no cache fallback; only the
                // toast is shown.
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Fire-and-forget report of the play position; both callbacks are empty, so neither success
     * nor failure reaches the view.
     */
    public void lessonPlaying(String lessonId, long playTime) {
        HomeRequest.lessonPlaying(lessonId, playTime, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFaild(String errorMsg) {
            }
        });
    }

    /**
     * Fire-and-forget download report; the reply is ignored either way.
     */
    public void downloadRecord(String lessonId) {
        HomeRequest.downloadRecord(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFaild(String errorMsg) {
            }
        });
    }

    public void buyLesson(String lessonId, final String paySystem) {
        // Progress is shown before the request. On failure it is dismissed here; on success this
        // method does not dismiss it and hands the reply and paySystem to processBuyResponse.
        view.showProgress();
        LessonRequest.buyLesson(lessonId, paySystem, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                processBuyResponse(result, paySystem);
            }

            @Override
            public void onFaild(String errorMsg) {
                view.dismissProgress();
                view.showNetworkFaildToast();
            }
        });
    }

    public void buyMember(String memberId, int plantNo, final String paySystem) {
        view.showProgress();
        // The request takes memberId, paySystem and plantNo in that order, which differs from this
        // method's parameter order.
        LessonRequest.buyMember(memberId, paySystem, plantNo, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                processBuyResponse(result, paySystem);
            }

            @Override
            public void onFaild(String errorMsg) {
                view.showNetworkFaildToast();
                view.dismissProgress();
            }
        });
    }

    public void share(String id, String where) {
        // The content type is fixed as "lesson"; id and where are passed through, and the reply is
        // ignored.
        LessonRequest.share(id, "lesson", where, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFaild(String errorMsg) {
            }
        });
    }
}
