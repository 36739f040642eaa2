/*
 * Loads one page of member lessons for a given id, with an offline fallback. Each successful raw
 * reply is cached under a key built from page and id, and a failed request replays that cached
 * reply if present. Both paths parse through setMemberLessonList. The last request's client is
 * kept so cancelRequest can cancel it.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.MemberLessonList;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.utils.NetworkCacheUtils;
import com.dalrivio.app.view.IHomeMemberView;
import com.dalrivio.app.utils.Constant;
import com.loopj.android.http.AsyncHttpClient;

public class FragmentMemberController {
    private IHomeMemberView view;
    private Activity context;
    private AsyncHttpClient httpClient;

    public FragmentMemberController(IHomeMemberView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Acts only on the most recent request's client; a null client means no request has been made
     * yet.
     */
    public void cancelRequest(){
        if(httpClient!=null){
            httpClient.cancelRequests(context,true);
        }
    }

    private void setMemberLessonList(String result) {
        MemberLessonList homeCourse = JSON.parseObject(result, MemberLessonList.class);
        // A non-success ret_code shows ret_msg and sends no list to the view; the same check
        // applies to cached replays.
        if (homeCourse.getRet_code() == Constant.SUCCESS) {
            view.setMemberLessonList(homeCourse);
        } else {
            view.showToast(homeCourse.getRet_msg());
        }
    }

    public void getMemberLessonList(final int curPage, final String id) {
        // Page and id are joined with a separator: page 2 with id "7" gives
        // "HOME_MEMBER_LESSON_LIST_2_7".
        final String cacheKey = "HOME_MEMBER_LESSON_LIST_" + curPage + "_" + id;
        httpClient = HomeRequest.getLessonList(curPage, id, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                // Stored before parsing, so any reply, including one with a non-success ret_code,
                // is written under this page-and-id key.
                NetworkCacheUtils.setCacheData(cacheKey, result);
                setMemberLessonList(result);
            }

            @Override
            public void onFaild(String errorMsg) {
                String cacheData = NetworkCacheUtils.getCacheData(cacheKey, "");
                // Completion is signalled only when there is no cache; a cache hit goes straight
                // to parsing.
                if (TextUtils.isEmpty(cacheData)) {
                    view.showNetworkFaildToast();
                    view.setPullLoadMoreCompleted();
                } else {
                    setMemberLessonList(cacheData);
                }
            }
        });
    }
}
