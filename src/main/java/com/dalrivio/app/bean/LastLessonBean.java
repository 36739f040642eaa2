/*
 * Describes a single lesson reference (type, id, picture, name and study percentage) together with
 * the status code and message. All of them are flat fields with plain accessors.
 */
package com.dalrivio.app.bean;

/**
 * 最近学习的课程
 */
public class LastLessonBean {
    private int ret_code;
    private String ret_msg;
    /**
     * type and id are both Strings with no checks, so any value passes through unchanged.
     */
    private String type;
    private String id;
    private String pic;
    private String name;
    /**
     * Stored as given with no clamping to a range; it reads 0 until set.
     */
    private int study_percent;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public int getStudy_percent() {
        return study_percent;
    }

    public void setStudy_percent(int study_percent) {
        this.study_percent = study_percent;
    }
}
