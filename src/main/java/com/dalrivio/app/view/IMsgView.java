package com.dalrivio.app.view;

import com.dalrivio.app.bean.MsgBean;

import java.util.List;

public interface IMsgView extends IBaseView {
    /**
     * Receives one batch of messages and whether another page follows.
     */
    public void setMsgList(List<MsgBean.MsgInfo> msgInfos, boolean hasNextPage);
}
