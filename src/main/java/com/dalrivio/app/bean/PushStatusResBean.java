/*
 * Carries a status code, a message and a push status, each stored and returned unchanged.
 */
package com.dalrivio.app.bean;

/**
 * 推送开关状态
 */
public class PushStatusResBean {
    private int ret_code;
    private String ret_msg;
    /**
     * An int rather than a boolean, so more than two states fit; it reads 0 when never set, which
     * this class cannot tell apart from a status of 0.
     */
    private int push_status;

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

    public int getPush_status() {
        return push_status;
    }

    public void setPush_status(int push_status) {
        this.push_status = push_status;
    }
}
