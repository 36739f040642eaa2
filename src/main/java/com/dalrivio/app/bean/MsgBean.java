/*
 * Wraps a page of MsgInfo entries with a status code, a message and a next-page flag. Each MsgInfo
 * pairs display fields (content, user name, time, user picture) with three click fields: a type,
 * an int id and a URL. These are stored side by side, and no rule here ties the type to whether
 * the id or the URL is filled.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MsgBean {
    private int ret_code;
    private String ret_msg;
    private boolean hasNextPage;
    /**
     * Null until set, and shared by reference with whoever passed it to setList.
     */
    private List<MsgInfo> list;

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

    public List<MsgInfo> getList() {
        return list;
    }

    public void setList(List<MsgInfo> list) {
        this.list = list;
    }

    public static class MsgInfo {
        private String click_type;
        /**
         * click_id is a primitive int, so an entry that never had it set reads 0 rather than null,
         * and a reader cannot tell "no id" from id 0 using this class.
         */
        private int click_id;
        private String click_url;
        private String content;
        private String user_name;
        /**
         * time is kept as a String exactly as set, with no parsing or format check here.
         */
        private String time;
        private String user_pic;

        public String getClick_type() {
            return click_type;
        }

        public void setClick_type(String click_type) {
            this.click_type = click_type;
        }

        public int getClick_id() {
            return click_id;
        }

        public void setClick_id(int click_id) {
            this.click_id = click_id;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }
    }
}
