/*
 * Drives the screen shown after a payment. It checks the user's form entries for a free lesson,
 * sends them, asks for the free lesson tied to a lesson id, and falls back to recommendations.
 * Every request reports to an IPaySuccessView, either with error tips beside the form or with
 * toasts.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.FreeLessonResBean;
import com.dalrivio.app.bean.OperatoionCommRes;
import com.dalrivio.app.bean.RecommendOther;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.utils.Validate;
import com.dalrivio.app.view.IPaySuccessView;
import com.dalrivio.app.utils.Constant;

public class PaySuccessController {
    private IPaySuccessView view;
    private Activity context;

    public PaySuccessController(IPaySuccessView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    public void saveFreeLessonInfo(final String type, final String lessonId) {
        // The fields are checked in this order: name, code, WeChat number, WeChat format, phone.
        // Only the first failure is shown. For example, name "A" with a bad phone number shows
        // only the name tip.
        String tel = view.getPhoneNum(), name = view.getUsername(), code = view.getVerifyCode(), wxNum = view.getWxNum();
        // name must be at least 2 characters long. The code calls length() without a null check,
        // so it relies on the view returning a non-null string.
        if (name.length() < 2) {
            view.setErrorTip("*姓名不得少于2个字");
        } else if (TextUtils.isEmpty(code)) {
            view.setErrorTip("*请输入验证码");
        } else if (TextUtils.isEmpty(wxNum)) {
            view.setErrorTip("*请输入微信号");
        } else if (!Validate.isWxNumValide(wxNum)) {
            view.setErrorTip("*请输入正确的微信号");
        } else if (!Validate.is_Phonenumber(tel)) {
            view.setErrorTip("*手机号格式错误");
        } else {
            // Clears any old tip before sending, so a stale error does not stay on screen during
            // the request.
            view.setErrorTip("");
            LessonRequest.saveFreeLessonInfo(type, lessonId, name, code, wxNum, tel, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                    if (bean.getRet_code() == Constant.SUCCESS) {
                        if ("ok".equals(bean.getResult())) {
                            view.jumpToReceiveSuccessActivity();
                        } else if ("uncode".equals(bean.getResult())) {
                            view.setErrorTip("*验证码错误");
                        } else {
                            view.showToast(bean.getResult());
                        }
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

    public void getFreeLesson(final String type, final String lessonId) {
        LessonRequest.getFreeLesson(type, lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                FreeLessonResBean bean = JSON.parseObject(response, FreeLessonResBean.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    //如果获取的免费课程为空，推荐其他课程
                    if (null != bean.getFreeLesson()) {
                        view.setFreeLessonInfo(bean.getFreeLesson());
                    } else {
                        // A successful reply with no free lesson goes on to recommendOther with
                        // the same lessonId.
                        recommendOther(lessonId);
                    }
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

    public void recommendOther(String lessonId) {
        LessonRequest.recommendOther(lessonId, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                RecommendOther bean = JSON.parseObject(response, RecommendOther.class);
                if (bean.getRet_code() == Constant.SUCCESS) {
                    view.setRecommendOther(bean);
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
     * Returns false only when the phone format is rejected. A true return means the request was
     * sent, not that the code was delivered, because the reply comes later.
     */
    public boolean sendTelValidCode() {
        String tel = view.getPhoneNum();
        boolean hasInput = true;
        if (!Validate.is_Phonenumber(tel)) {
            view.setErrorTip("*手机号格式错误");
            hasInput = false;
        } else {
            view.setErrorTip("");
            MeRequest.sendTelValidCode(tel, context, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    OperatoionCommRes bean = JSON.parseObject(response, OperatoionCommRes.class);
                    if (bean.getRet_code() == Constant.SUCCESS) {
                        // A result of "ok" shows nothing, and any other result string is shown as
                        // a toast.
                        if (!"ok".equals(bean.getResult())) {
                            view.showToast(bean.getResult());
                        }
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
        return hasInput;
    }
}
