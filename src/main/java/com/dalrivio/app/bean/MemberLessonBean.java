/*
 * Describes one lesson entry with an id, a picture, a name, a user count, an order name, a teacher
 * name and two boolean markers. MemberLessonList carries these as its elements.
 */
package com.dalrivio.app.bean;

/**
 * 会员课程
 */
public class MemberLessonBean {
    private String id;
    private String pic;
    private String name;
    /**
     * user_count is a String here, unlike the int user_count in
     * MyLessonListBean.PushLessonListBean and RecommendOther.LessonListBean, so any numeric use
     * needs parsing.
     */
    private String user_count;
    private String order_name;
    private String teacher_name;
    /**
     * Both flags are primitives that read false when unset. Their getters are is_new() and
     * is_recommend(), paired with setIs_new and setIs_recommend.
     */
    private boolean is_new;
    private boolean is_recommend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public boolean is_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean is_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(boolean is_recommend) {
        this.is_recommend = is_recommend;
    }
}
