/*
 * Plain holder for a share title and link, carried as the share_info field of ShareInfoResBean.
 */
package com.dalrivio.app.bean;

/**
 * 分享信息
 */
public class ShareInfo {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
