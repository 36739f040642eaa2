/*
 * Holds a list of id and name pairs wrapped by a status code and message. Unlike LessonList, it
 * has no paging flag.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 课程分类列表
 */
public class LessonTypeListBean {
    private int ret_code;
    private String ret_msg;
    /**
     * Null until set; the setter stores the given list itself rather than a copy.
     */
    private List<LessonType> list;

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

    public List<LessonType> getList() {
        return list;
    }

    public void setList(List<LessonType> list) {
        this.list = list;
    }

    /**
     * Both fields are Strings, so an id such as "7" stays text.
     */
    public static class LessonType {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
