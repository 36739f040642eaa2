/*
 * Contract for the main screen, which receives new-version check info and the unread message
 * count.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.CheckNewVersionBean;

public interface IMainView extends IBaseView {
    public void setCheckUpdateInfo(CheckNewVersionBean.NewVersionInfo verisonBean);
    public void setUnReadMsgCount(int unReadCount);
}
