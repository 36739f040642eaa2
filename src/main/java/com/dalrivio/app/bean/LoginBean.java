/*
 * Carries the result of one call (a status code, a message, a token and a user id), each stored
 * and returned unchanged.
 */
package com.dalrivio.app.bean;

/**
 * 登录结果
 */
public class LoginBean {
    private int ret_code;
    private String ret_msg;
    /**
     * token and userId are Strings that stay null until set, and nothing here checks that a token
     * comes with a user id.
     */
    private String token;
    private String userId;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
