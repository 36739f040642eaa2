/*
 * User profile reply: ret_code and ret_msg give the outcome, then id, name, pic, a flag for
 * whether the profile is complete, and an optional nested MemberInfo. The member block is a nested
 * static class held by reference, so for a non-member it is null as a whole. Its three fields are
 * kept as strings, so no parsing of level, number or timeout happens here.
 */
package com.dalrivio.app.bean;

/**
 * 用户信息，非会员时 member_info 为空
 */
public class UserInfo {
    private int ret_code;
    private String ret_msg;
    private int id;
    private String name;
    private String pic;
    private boolean is_userinfo_finish;
    /**
     * Null for non-members; check it before calling getLevel, getNumber or getTimeout.
     */
    private MemberInfo member_info;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * The getter adds the usual boolean is prefix to the field name is_userinfo_finish, which
     * gives the doubled Is.
     */
    public boolean isIs_userinfo_finish() {
        return is_userinfo_finish;
    }

    public void setIs_userinfo_finish(boolean is_userinfo_finish) {
        this.is_userinfo_finish = is_userinfo_finish;
    }

    public MemberInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfo member_info) {
        this.member_info = member_info;
    }

    public static class MemberInfo {
        private String level;
        private String number;
        private String timeout;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }
    }
}
