/*
 * Contract for the form shown after payment: the controller reads phone, username, WxNum and
 * verify code, then shows an error tip, jumps to receive-success, or fills free lesson and
 * recommendation info.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.FreeLessonResBean;
import com.dalrivio.app.bean.RecommendOther;

public interface IPaySuccessView extends IBaseView {
    public String getPhoneNum();

    public String getUsername();

    public String getWxNum();

    public String getVerifyCode();

    public void setErrorTip(String errorMsg);

    public void jumpToReceiveSuccessActivity();

    public void setFreeLessonInfo(FreeLessonResBean.FreeLessonBean freeLessonBean);

    public void setRecommendOther(RecommendOther recommendOther);
}
