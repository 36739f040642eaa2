/*
 * Holds one list entry with an id, a name, recommendation text, an online time, and a status both
 * as a raw value and as display text. Every field is a String kept exactly as set, and the class
 * is the element type of LessonList.
 */
package com.dalrivio.app.bean;

/**
 * 首页课程
 */
public class LessonBean {
    private String id;
    private String name;
    private String recommend;
    private String online_time;
    /**
     * status and status_text are separate fields, and nothing here keeps them consistent; setting
     * one does not change the other.
     */
    private String status;
    private String status_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
