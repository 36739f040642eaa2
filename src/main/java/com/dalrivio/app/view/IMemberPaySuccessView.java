/*
 * Contract for the member form shown after payment: the controller reads phone, username, WxNum
 * and verify code, then shows an error tip, fills user or member info, or moves on to the saved
 * screen.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.bean.UserInfo;

public interface IMemberPaySuccessView extends IBaseView {

    public String getPhoneNum();

    public String getUsername();

    public String getWxNum();

    public String getVerifyCode();

    public void setUserInfo(UserInfo userInfo);

    public void setMemberInfo(MemberInfoResBean response);

    public void setErrorTip(String errorMsg);

    public void gotoSaveSuccess();

}
