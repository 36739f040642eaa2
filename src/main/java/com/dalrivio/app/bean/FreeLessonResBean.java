/*
 * Holds one response made of a status code, a message and a single nested FreeLessonBean that
 * carries a name, a picture and contact fields. The outer and inner classes are plain mutable
 * holders. Each setter stores its argument and each getter returns it unchanged, with no
 * validation and no derived values.
 */
package com.dalrivio.app.bean;

/**
 * 支付成功后可领取的免费课程
 */
public class FreeLessonResBean {
    private int ret_code;
    private String ret_msg;
    /**
     * Null until set, and no default inner instance is created, so callers must check it before
     * reading the name or contact fields.
     */
    private FreeLessonBean freeLesson;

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

    public FreeLessonBean getFreeLesson() {
        return freeLesson;
    }

    public void setFreeLesson(FreeLessonBean freeLesson) {
        this.freeLesson = freeLesson;
    }

    /**
     * Static nested, so it can be built without an outer instance; all five fields are Strings
     * that start null.
     */
    public static class FreeLessonBean {
        private String name;
        private String pic;
        private String real_name;
        private String tel;
        private String wechat;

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

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
