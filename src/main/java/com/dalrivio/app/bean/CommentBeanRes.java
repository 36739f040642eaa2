/*
 * Response of a comments request: a status code, a message and a list of CommentBean entries. Each
 * entry carries the commenter's name, the address of their picture and the comment text. getList
 * returns the stored list itself, and an absent list stays null.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 课程评论列表
 */
public class CommentBeanRes {
    private int ret_code;
    private String ret_msg;
    private List<CommentBean> list;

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

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries can be built on their own. All three fields are plain strings with no
     * checks.
     */
    public static class CommentBean {
        private String user_name;
        private String user_pic;
        private String content;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
