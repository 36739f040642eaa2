/*
 * Holds one recommended lesson pack, reusing LessonPackBean, and a list of recommended lessons in
 * its own nested LessonListBean, plus a status code and message.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 推荐的课程包和课程
 */
public class RecommendOther {
    private int ret_code;
    private String ret_msg;
    /**
     * Null until set; the pack and the list are set independently, so either may be present
     * without the other.
     */
    private LessonPackBean lesson_pack;
    private List<LessonListBean> lesson_list;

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

    public LessonPackBean getLesson_pack() {
        return lesson_pack;
    }

    public void setLesson_pack(LessonPackBean lesson_pack) {
        this.lesson_pack = lesson_pack;
    }

    public List<LessonListBean> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<LessonListBean> lesson_list) {
        this.lesson_list = lesson_list;
    }

    /**
     * A different class from MyLessonListBean.LessonListBean despite the same name. It has no id
     * and carries user_count instead of study_percent, so values cannot be passed between the two.
     */
    public static class LessonListBean {
        private String pic;
        private String name;
        /**
         * An int that reads 0 when unset.
         */
        private int user_count;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUser_count() {
            return user_count;
        }

        public void setUser_count(int user_count) {
            this.user_count = user_count;
        }
    }
}
