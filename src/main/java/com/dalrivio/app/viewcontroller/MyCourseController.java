/*
 * Loads the user's course lists and the hide-lesson-name setting from the server and passes the
 * results to an IMyCourseView. Each public method sends one request through MeRequest with an
 * inline callback. The callback parses the JSON reply with fastjson, gives the bean to the view
 * when ret_code equals Constant.SUCCESS, and otherwise shows ret_msg as a toast. A transport
 * failure always ends in showNetworkFaildToast. Only the plain list and the pack list keep their
 * client in httpClient, so cancelHttpRequest reaches only those two.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.HideLessonNameStatus;
import com.dalrivio.app.bean.MyLessonListBean;
import com.dalrivio.app.bean.MyLessonPackList;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IMyCourseView;
import com.dalrivio.app.utils.Constant;
import com.loopj.android.http.AsyncHttpClient;

public class MyCourseController {
    private static final String TAG = "MyCourseController";
    /**
     * Client returned by the last myLessonList or myLessonPackList call, kept only so
     * cancelHttpRequest can stop it.
     */
    private AsyncHttpClient httpClient = null;
    private IMyCourseView view;
    private Activity context;

    public MyCourseController(IMyCourseView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 取消网络请求
     */
    public void cancelHttpRequest() {
        // httpClient holds only the client from the latest myLessonList or myLessonPackList call.
        // It stays null until one of them runs, so calling this earlier does nothing.
        if (null != httpClient) {
            // The true flag asks AsyncHttpClient to interrupt requests already running as well as
            // those still queued for this context.
            httpClient.cancelRequests(context, true);
        }
    }

    /**
     * 获取我的课程列表
     *
     * @param page
     */
    public void myLessonList(final int page) {

        // Sends an empty search string so the server returns the unfiltered list for this page.
        httpClient = MeRequest.myLessonList(context, page, "", new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                MyLessonListBean bean = JSON.parseObject(response, MyLessonListBean.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setMyLessonList(bean);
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

    public void searchMyLessonList(final int page, String searchnname) {

        // Uses the same endpoint as myLessonList, but with the search name. Its client is not
        // stored, so cancelHttpRequest cannot stop a search. Results go to setSearchMyLessonList,
        // which keeps them apart from the plain list.
        MeRequest.myLessonList(context, page, searchnname, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                MyLessonListBean bean = JSON.parseObject(response, MyLessonListBean.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setSearchMyLessonList(bean);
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
     * 合集列表
     *
     * @param page
     */
    public void myLessonPackList(final int page) {
        // This replaces any client kept from myLessonList, so only the most recent of the two can
        // be cancelled.
        httpClient = MeRequest.myLessonPackList(context, page, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                MyLessonPackList bean = JSON.parseObject(response, MyLessonPackList.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setMyLessonPackList(bean);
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
     * 查询 是否隐藏 课程名
     */
    public void getHideLessonNameStatus() {
        MeRequest.getHideLessonNameStatus(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                HideLessonNameStatus bean = JSON.parseObject(response, HideLessonNameStatus.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    // The view receives the is_open flag from the reply as the current hide state.
                    view.setXiuXiuState(bean.is_open());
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


    public void setHideLessonName(final int status) {
        // The status value goes to the server unchanged. The view learns the outcome only through
        // setChangeXiuXiuStateResult, with the reply's result string.
        MeRequest.setHideLessonName(status, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setChangeXiuXiuStateResult(bean.getResult());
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

}
