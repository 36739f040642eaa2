/*
 * Loads one page of the home lesson list with an offline fallback. Each successful raw reply is
 * cached per page, and a failed request replays the cached page if one exists. Both paths go
 * through setLessonList for parsing and dispatch. The last request's client is kept so
 * cancelRequest can cancel it.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.LessonList;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.utils.NetworkCacheUtils;
import com.dalrivio.app.view.IHomeLessonView;
import com.dalrivio.app.utils.Constant;
import com.loopj.android.http.AsyncHttpClient;

public class FragmentLessonController {
    private IHomeLessonView view;
    private Activity context;
    private AsyncHttpClient httpClient;

    public FragmentLessonController(IHomeLessonView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Does nothing before the first request; otherwise it cancels requests tied to this context on
     * the last stored client.
     */
    public void cancelRequest() {
        if (httpClient != null) {
            httpClient.cancelRequests(context, true);
        }
    }

    private void setLessonList(String result) {
        LessonList homeCourse = JSON.parseObject(result, LessonList.class);
        if (homeCourse.getRet_code() == Constant.SUCCESS) {
            view.setLessonList(homeCourse);
        } else {
            view.showToast(homeCourse.getRet_msg());
        }
    }

    public void getPrevLessonList(final int curPage) {
        // One key per page; for example, curPage 3 gives "HOME_PREV_LIST_3".
        final String cacheKey = "HOME_PREV_LIST_" + curPage;
        httpClient = HomeRequest.getPrevLessonList(curPage, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is cached before parsing, so a reply with a non-success ret_code
                // is stored too.
                NetworkCacheUtils.setCacheData(cacheKey, result);
                setLessonList(result);
            }

            @Override
            public void onFaild(String errorMsg) {
                String cacheData = NetworkCacheUtils.getCacheData(cacheKey, "");
                // setPullLoadMoreCompleted runs only on this empty-cache path; a cache hit goes
                // straight to parsing.
                if (TextUtils.isEmpty(cacheData)) {
                    view.showNetworkFaildToast();
                    view.setPullLoadMoreCompleted();
                } else {
                    setLessonList(cacheData);
                }
            }
        });
    }
}
