/*
 * Pairs each name with a hide_name string in a list, wrapped by a status code and message; every
 * value is set through a setter and read back as stored.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 带隐藏名称的课程列表
 */
public class HideLessonNameList {
    private int ret_code;
    private String ret_msg;
    /**
     * The setter keeps the caller's list reference, so a change made through getList or through
     * the original list is seen by both; the field stays null until set.
     */
    private List<HideLessonName> list;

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

    public List<HideLessonName> getList() {
        return list;
    }

    public void setList(List<HideLessonName> list) {
        this.list = list;
    }

    /**
     * A plain pair of Strings, either of which may be null.
     */
    public static class HideLessonName {
        private String name;
        private String hide_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHide_name() {
            return hide_name;
        }

        public void setHide_name(String hide_name) {
            this.hide_name = hide_name;
        }
    }
}
