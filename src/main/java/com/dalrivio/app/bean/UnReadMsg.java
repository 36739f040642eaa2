/*
 * Reply holding the unread message count together with ret_code and ret_msg; count is an int
 * field, so it reads as 0 until it is set.
 */
package com.dalrivio.app.bean;

/**
 * 未读消息数
 */
public class UnReadMsg {
    private int ret_code;
    private String ret_msg;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
