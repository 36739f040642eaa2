/*
 * Response of the lesson detail request: a status code and message, plus one LessonEntity. The
 * entity holds ownership, the media type and address, name, prices, member id, user count, intro,
 * pictures, teacher info, a list of LessonPackBean entries and share info. All fields are set
 * through plain setters and carry no defaults beyond Java's own.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 课程详情
 */
public class DetailInfoBean {
    private int ret_code;
    private String ret_msg;
    private LessonEntity lesson;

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

    public LessonEntity getLesson() {
        return lesson;
    }

    public void setLesson(LessonEntity lesson) {
        this.lesson = lesson;
    }

    /**
     * Static, so it can be created without a DetailInfoBean instance.
     */
    public static class LessonEntity {
        /**
         * Defaults to false when it is never set. Its getter is named isIs_owner, after the field.
         */
        private boolean is_owner;
        private String media_type;
        private String media_url;
        private String name;
        /**
         * price and member_price are plain ints with no conversion here; any formatting happens
         * where they are shown.
         */
        private int price;
        private int member_price;
        private String member_id;
        private int user_count;
        private String intro;
        private String pic;
        private String member_banner_pic;
        private TeacherInfoBean teacher_info;
        /**
         * Stays null when it is absent; nothing here replaces it with an empty list.
         */
        private List<LessonPackBean> lesson_pack_list;
        private ShareInfo share_info;
        /**
         * A long that stays 0 until setDownLoadId is called.
         */
        private long downLoadId;

        public boolean isIs_owner() {
            return is_owner;
        }

        public void setIs_owner(boolean is_owner) {
            this.is_owner = is_owner;
        }

        public String getMedia_type() {
            return media_type;
        }

        public void setMedia_type(String media_type) {
            this.media_type = media_type;
        }

        public String getMedia_url() {
            return media_url;
        }

        public void setMedia_url(String media_url) {
            this.media_url = media_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getMember_price() {
            return member_price;
        }

        public void setMember_price(int member_price) {
            this.member_price = member_price;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public int getUser_count() {
            return user_count;
        }

        public void setUser_count(int user_count) {
            this.user_count = user_count;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMember_banner_pic() {
            return member_banner_pic;
        }

        public void setMember_banner_pic(String member_banner_pic) {
            this.member_banner_pic = member_banner_pic;
        }

        public TeacherInfoBean getTeacher_info() {
            return teacher_info;
        }

        public void setTeacher_info(TeacherInfoBean teacher_info) {
            this.teacher_info = teacher_info;
        }

        public List<LessonPackBean> getLesson_pack_list() {
            return lesson_pack_list;
        }

        public void setLesson_pack_list(List<LessonPackBean> lesson_pack_list) {
            this.lesson_pack_list = lesson_pack_list;
        }

        public ShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfo share_info) {
            this.share_info = share_info;
        }

        public long getDownLoadId() {
            return downLoadId;
        }

        public void setDownLoadId(long downLoadId) {
            this.downLoadId = downLoadId;
        }
    }
}
