/*
 * Holds a page of the user's lesson packs and a list of pushed packs, with a status code, a
 * message, a next-page flag and a total user count. Owned packs use the nested LessonPackListBean,
 * with study progress and a last update time. Pushed packs reuse LessonPackBean, with its prices
 * and String id, so the two lists carry ids of different types.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 我的课程包
 */
public class MyLessonPackList {
    private int ret_code;
    private String ret_msg;
    private boolean hasNextPage;
    /**
     * Set independently; nothing here derives it from either list.
     */
    private int total_user_count;
    /**
     * Null until set, and the setters keep the caller's list objects.
     */
    private List<LessonPackListBean> lesson_pack_list;
    /**
     * The element type is the top-level LessonPackBean, not the nested LessonPackListBean.
     */
    private List<LessonPackBean> push_lesson_pack_list;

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

    public int getTotal_user_count() {
        return total_user_count;
    }

    public void setTotal_user_count(int total_user_count) {
        this.total_user_count = total_user_count;
    }

    public List<LessonPackListBean> getLesson_pack_list() {
        return lesson_pack_list;
    }

    public void setLesson_pack_list(List<LessonPackListBean> lesson_pack_list) {
        this.lesson_pack_list = lesson_pack_list;
    }

    public List<LessonPackBean> getPush_lesson_pack_list() {
        return push_lesson_pack_list;
    }

    public void setPush_lesson_pack_list(List<LessonPackBean> push_lesson_pack_list) {
        this.push_lesson_pack_list = push_lesson_pack_list;
    }

    public static class LessonPackListBean {
        /**
         * An int id, whereas the id of LessonPackBean is a String, so matching a pushed pack to an
         * owned one needs a conversion such as Integer.toString(id).
         */
        private int id;
        private String name;
        private String pic;
        private int lesson_count;
        /**
         * Kept as an unparsed String, with no format check.
         */
        private String last_uptime;
        /**
         * lesson_count and study_percent are ints that read 0 when unset, with no range enforced.
         */
        private int study_percent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getLesson_count() {
            return lesson_count;
        }

        public void setLesson_count(int lesson_count) {
            this.lesson_count = lesson_count;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public void setLast_uptime(String last_uptime) {
            this.last_uptime = last_uptime;
        }

        public int getStudy_percent() {
            return study_percent;
        }

        public void setStudy_percent(int study_percent) {
            this.study_percent = study_percent;
        }
    }
}
