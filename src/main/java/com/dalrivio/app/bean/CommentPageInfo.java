/*
 * A status code and message, plus one nested CommentInfo stored in the field named boss.
 * CommentInfo holds an author and a media_url, both kept as plain strings.
 */
package com.dalrivio.app.bean;

/**
 * 评论页信息（老板说）
 */
public class CommentPageInfo {
    private int ret_code;
    private String ret_msg;
    private CommentInfo boss;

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

    public CommentInfo getBoss() {
        return boss;
    }

    public void setBoss(CommentInfo boss) {
        this.boss = boss;
    }

    /**
     * Static, so it can be created without a CommentPageInfo instance.
     */
    public static class CommentInfo {
        private String author;
        private String media_url;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getMedia_url() {
            return media_url;
        }

        public void setMedia_url(String media_url) {
            this.media_url = media_url;
        }
    }
}
