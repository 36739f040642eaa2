/*
 * Contract for the membership info screen with payment support; it receives the user info and the
 * membership response.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.bean.UserInfo;

public interface IMemberInfoView extends IPayBaseView{

    public void setUserInfo(UserInfo userInfo);

    public void setMmeberInfo(MemberInfoResBean response);
}
