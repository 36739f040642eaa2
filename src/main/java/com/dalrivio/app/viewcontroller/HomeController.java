/*
 * Feeds the home screen from four independent requests: the banner list, the last lesson, lesson
 * types, and user detail for member state. It also sends a fire-and-forget banner click report.
 * Each callback parses the JSON reply with fastjson and, on a success code, passes the payload to
 * the matching view setter; otherwise it shows ret_msg. Transport failures show the network toast,
 * except for the click report, which ignores both outcomes. The requests do not depend on each
 * other and can be started in any order.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.AdvertisementList;
import com.dalrivio.app.bean.LastLessonBean;
import com.dalrivio.app.bean.LessonTypeListBean;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.IHomeView;
import com.dalrivio.app.utils.Constant;
import com.loopj.android.http.AsyncHttpClient;

public class HomeController {
    private IHomeView view;
    private Activity context;
    private AsyncHttpClient httpClient;

    public HomeController(IHomeView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    public void cancelRequest(){
        if(httpClient!=null){
            httpClient.cancelRequests(context,true);
        }
    }

    //准备广告轮播图
    public void startGetAdvertisements() {
        // There is no cache fallback here: a failed banner request only shows the toast and passes
        // no data to the view.
        HomeRequest.getBanners(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                AdvertisementList advertisementList = JSON.parseObject(result, AdvertisementList.class);
                if (advertisementList.getRet_code() == Constant.SUCCESS) {
                    view.setViewPagerData(advertisementList.getList());
                } else {
                    view.showToast(advertisementList.getRet_msg());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                view.showNetworkFaildToast();
            }
        });
    }

    //获取待看课程
    public void getLastLesson() {
        HomeRequest.getLastLesson(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                LastLessonBean homeCourse = JSON.parseObject(result, LastLessonBean.class);
                if (homeCourse.getRet_code() == Constant.SUCCESS) {
                    // The whole LastLessonBean wrapper is handed to the view, unlike the other
                    // setters here, which get an inner list or a flag.
                    view.setLastLesson(homeCourse);
                } else {
                    view.showToast(homeCourse.getRet_msg());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                view.showNetworkFaildToast();
            }
        });
    }

    //获取课程类别
    public void getLessonTypeList() {
        HomeRequest.lessonTypeList(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                LessonTypeListBean bean = JSON
                        .parseObject(result, LessonTypeListBean.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setLessonTypeList(bean.getList());
                } else {
                    view.showToast(bean.getRet_msg());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                view.showNetworkFaildToast();
            }
        });
    }

    //记录广告点击
    public void clickBanner(String bannerId) {
        // Records a click on one banner; both callbacks are empty, so the view gets no feedback
        // either way.
        HomeRequest.clickBanners(bannerId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFaild(String errorMsg) {

            }
        });
    }

    /**
     * Derives membership from the user detail reply: a present Member_info gives true and a null
     * one gives false.
     */
    public void checkMemberState() {
        MeRequest.userDetailInfo(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                UserInfo bean = JSON.parseObject(result, UserInfo.class);
                // Compared with the literal 200; any other ret_code is dropped with no toast and
                // no member state sent.
                if (bean.getRet_code() == 200) {
                    if (bean.getMember_info() != null) {
                        view.setMemberState(true);
                    } else {
                        view.setMemberState(false);
                    }
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // A transport failure shows the toast but does not call setMemberState.
                view.showNetworkFaildToast();
            }
        });
    }

}
