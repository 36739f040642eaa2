/*
 * Carries the detail data for a lesson pack. It holds a ret_code and ret_msg status pair, display
 * fields (banner picture, name, description, recommendation text, buyer count), price and
 * membership fields, share_info, and a list of TeacherInfoBean. Every getter and setter passes its
 * value straight through with no checks, so any field that was never set stays null, 0 or false.
 */
package com.dalrivio.app.bean;

import java.util.List;

public class LessonPackDetailInfo {

    /**
     * The status pair travels with the payload, and this class never interprets ret_code itself.
     */
    private int ret_code;
    private String ret_msg;
    private String banner_pic;
    private String name;
    private String desc;
    private String recommend;
    private int user_count;
    /**
     * price and member_price are plain ints, and this class applies no unit or formatting to them.
     */
    private int price;
    /**
     * The boolean getter follows the isX pattern on the field name, which produces isIs_owner.
     */
    private boolean is_owner;
    private String member_banner_pic;
    private String member_id;
    private int member_price;
    private ShareInfo share_info;

    /**
     * Stays null until setTeacher_info_list is called. Its elements are the same type that
     * TeacherInfoAdapter renders.
     */
    private List<TeacherInfoBean> teacher_info_list;

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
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

    public String getBanner_pic() {
        return banner_pic;
    }

    public void setBanner_pic(String banner_pic) {
        this.banner_pic = banner_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isIs_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public String getMember_banner_pic() {
        return member_banner_pic;
    }

    public void setMember_banner_pic(String member_banner_pic) {
        this.member_banner_pic = member_banner_pic;
    }

    public int getMember_price() {
        return member_price;
    }

    public void setMember_price(int member_price) {
        this.member_price = member_price;
    }

    public List<TeacherInfoBean> getTeacher_info_list() {
        return teacher_info_list;
    }

    public void setTeacher_info_list(List<TeacherInfoBean> teacher_info_list) {
        this.teacher_info_list = teacher_info_list;
    }

}
