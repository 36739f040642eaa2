/*
 * Plain holder for one teacher: name, pic and recommend are independent strings with no checks, so
 * any of them reads as null until it is set.
 */
package com.dalrivio.app.bean;

/**
 * 讲师信息
 */
public class TeacherInfoBean {
    private String name;
    private String pic;
    private String recommend;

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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
