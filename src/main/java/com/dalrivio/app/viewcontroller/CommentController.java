/*
 * Drives the comment screen: it loads a lesson's comment page and submits a new rating along with
 * whatever text was typed. Each request goes through LessonRequest with an anonymous callback. The
 * callback parses the JSON reply with fastjson and routes the result to the view. A non-success
 * ret_code shows the server's ret_msg, and a transport failure shows the network toast. The view
 * is both the input source (text and star) and the output sink.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.CommentPageInfo;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.ICommentView;
import com.dalrivio.app.utils.Constant;

public class CommentController {
    private Activity context;
    private ICommentView view;

    public CommentController(ICommentView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    //获取课程评论的页面信息
    public void getCommentPageInfo(String lessonId) {
        LessonRequest.getCommentPageInfo(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                CommentPageInfo bean = JSON.parseObject(result, CommentPageInfo.class);
                // Success is judged only by ret_code; the page data sits in the Boss field of the
                // reply.
                if (Constant.SUCCESS == bean.getRet_code()) {
                    view.setCommentPageInfo(bean.getBoss());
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

    public void newComment(String lessonId) {
        // Both inputs are read from the view once, when newComment is called, before any request
        // is made.
        String comment = view.getCommentText();
        int star = view.getStar();
        // A star of 0 means no rating was chosen, so the user is prompted and no request is sent;
        // the comment text is not checked and may be empty.
        if (star == 0) {
            view.showToast("请选择对课程的满意度");
        } else {
            LessonRequest.newComment(lessonId, comment, star, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String result) {
                    OperatoionCommRes bean = JSON.parseObject(result, OperatoionCommRes.class);
                    if (Constant.SUCCESS == bean.getRet_code()) {
                        // A success ret_code is not enough: result must equal "ok", and any other
                        // result string is shown to the user as it is; on "ok" the text is cleared
                        // before the screen closes.
                        if ("ok".equals(bean.getResult())) {
                            view.showToast("感谢评价");
                            view.clearCommentText();
                            view.closeView();
                        } else {
                            view.showToast(bean.getResult());
                        }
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
    }
}
