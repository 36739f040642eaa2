/*
 * Carries a status code, a message and one protocol_url String; the URL is stored as given with no
 * format check and stays null until set.
 */
package com.dalrivio.app.bean;

/**
 * 用户协议地址
 */
public class ProtocolInfoBean {
    private int ret_code;
    private String ret_msg;
    private String protocol_url;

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

    public String getProtocol_url() {
        return protocol_url;
    }

    public void setProtocol_url(String protocol_url) {
        this.protocol_url = protocol_url;
    }
}
