/*
 * Contract for the profile screen: it receives user info, the unread count, a service URL and
 * share info, and can be asked to refresh the user info.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.ShareInfo;
import com.dalrivio.app.bean.UserInfo;

public interface IMeView extends IBaseView {
    public void setUserInfo(UserInfo userInfo);

    public void refreshUserInfo();

    public void setUnReadMsgCount(int unReadCount);

    public void setServiceUrl(String serviceUrl);

    public void setShareInfo(ShareInfo shareInfo);
}
