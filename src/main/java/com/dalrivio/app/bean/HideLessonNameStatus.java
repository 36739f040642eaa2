/*
 * Carries a status code, a message and one boolean flag, each stored and returned unchanged.
 */
package com.dalrivio.app.bean;

/**
 * 隐藏课程名称状态
 */
public class HideLessonNameStatus {
    private int ret_code;
    private String ret_msg;
    /**
     * Read through is_open() and written through setIs_open(); as a primitive it reads false until
     * set.
     */
    private boolean is_open;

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

    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
