/*
 * Holds a page of the user's lessons and a second list of pushed lessons, plus a status code, a
 * message, a next-page flag and a total user count. The two lists use different nested types.
 * LessonListBean carries a study percentage, while PushLessonListBean carries a user count
 * instead, and both use int ids. Nothing here relates the two lists, or the total count, to their
 * sizes.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 我的课程
 */
public class MyLessonListBean {
    private int ret_code;
    private String ret_msg;
    private boolean hasNextPage;
    /**
     * An int set independently of the lists and never computed from them. For example, two pushed
     * lessons with user_count 3 and 4 do not make it 7.
     */
    private int total_user_count;
    /**
     * Both lists are null until set and kept by reference.
     */
    private List<LessonListBean> lesson_list;
    private List<PushLessonListBean> push_lesson_list;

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

    public List<LessonListBean> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<LessonListBean> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public List<PushLessonListBean> getPush_lesson_list() {
        return push_lesson_list;
    }

    public void setPush_lesson_list(List<PushLessonListBean> push_lesson_list) {
        this.push_lesson_list = push_lesson_list;
    }

    /**
     * Shares id, name, pic and study_percent with MyLessonPackList.LessonPackListBean but lacks
     * lesson_count and last_uptime; its id is an int, unlike the String id of LessonBean.
     */
    public static class LessonListBean {
        private int id;
        private String name;
        private String pic;
        /**
         * Stored as given with no range enforced, and reads 0 when unset.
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

        public int getStudy_percent() {
            return study_percent;
        }

        public void setStudy_percent(int study_percent) {
            this.study_percent = study_percent;
        }
    }

    /**
     * Differs from LessonListBean only in carrying user_count instead of study_percent, so code
     * handling both lists cannot share one element type.
     */
    public static class PushLessonListBean {
        private int id;
        private String name;
        private String pic;
        /**
         * An int here, while MemberLessonBean keeps user_count as a String.
         */
        private int user_count;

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

        public int getUser_count() {
            return user_count;
        }

        public void setUser_count(int user_count) {
            this.user_count = user_count;
        }
    }
}
