/*
 * Wraps a page of LessonBean entries with a status code, a message and a flag telling whether
 * another page exists.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 首页课程列表
 */
public class LessonList {
    private int ret_code;
    private String ret_msg;
    /**
     * Defaults to false when never set, so an unset flag reads as having no further page.
     */
    private boolean hasNextPage;
    /**
     * Stored by reference and null until set.
     */
    private List<LessonBean> list;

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

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<LessonBean> getList() {
        return list;
    }

    public void setList(List<LessonBean> list) {
        this.list = list;
    }
}
