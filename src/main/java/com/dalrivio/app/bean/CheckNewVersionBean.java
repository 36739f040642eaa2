/*
 * Response of the version check: a status code and message, plus one nested NewVersionInfo that
 * holds the new version string, its description and the app link. Nothing here compares versions;
 * the strings are kept exactly as they were set.
 */
package com.dalrivio.app.bean;

/**
 * 版本检查结果
 */
public class CheckNewVersionBean {
    private int ret_code;
    private String ret_msg;
    private NewVersionInfo result;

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

    public NewVersionInfo getResult() {
        return result;
    }

    public void setResult(NewVersionInfo result) {
        this.result = result;
    }

    /**
     * Static, so it can be created without a CheckNewVersionBean instance. All three fields stay
     * null until they are set.
     */
    public static class NewVersionInfo {
        private String newVersion;
        private String desc;
        private String app_link;

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }
    }
}
