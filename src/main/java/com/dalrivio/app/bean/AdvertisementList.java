/*
 * Response wrapper with a status code, a message and a list of Advertisement entries. Nothing here
 * supplies a default, so an absent list stays null.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 广告列表
 */
public class AdvertisementList {
    private int ret_code;
    private String ret_msg;
    private List<Advertisement> list;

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

    public List<Advertisement> getList() {
        return list;
    }

    public void setList(List<Advertisement> list) {
        this.list = list;
    }
}
