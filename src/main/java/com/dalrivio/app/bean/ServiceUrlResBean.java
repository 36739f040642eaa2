/*
 * Holds the customer service reply: ret_code and ret_msg carry the outcome of the request, and
 * result carries the address as a plain string that is set and read only through the accessors.
 */
package com.dalrivio.app.bean;

/**
 * 客服地址
 */
public class ServiceUrlResBean {
    private int ret_code;
    private String ret_msg;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
