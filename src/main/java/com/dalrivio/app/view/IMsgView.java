package com.dalrivio.app.view;

import com.dalrivio.app.bean.MsgBean;

import java.util.List;

public interface IMsgView extends IBaseView {
    /**
     * Receives one batch of messages together with the flag the caller passed.
     */
    public void setMsgList(List<MsgBean.MsgInfo> msgInfos, boolean refreshd);
}
