/*
 * Reply to a share info request: ret_code and ret_msg report the outcome, and share_info holds the
 * nested title and link.
 */
package com.dalrivio.app.bean;

/**
 * 分享信息结果
 */
public class ShareInfoResBean {
    private int ret_code;
    private String ret_msg;
    /**
     * Nothing here checks that this is set, so callers should test it for null before reading the
     * title or link.
     */
    private ShareInfo share_info;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }
}
