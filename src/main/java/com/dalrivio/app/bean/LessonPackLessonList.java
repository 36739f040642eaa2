/*
 * Wraps a list of LessonPackLessonDetail items with a status code and message.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 课程包课程列表
 */
public class LessonPackLessonList {
    private int ret_code;
    private String ret_msg;
    /**
     * Kept by reference, so flags changed on items taken from getLesson_list are visible to every
     * holder of this object; null until set.
     */
    private List<LessonPackLessonDetail> lesson_list;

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

    public List<LessonPackLessonDetail> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<LessonPackLessonDetail> lesson_list) {
        this.lesson_list = lesson_list;
    }
}
