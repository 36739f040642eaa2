/*
 * Holder for one banner. type chooses where a click leads, id names the lesson or pack to open,
 * pic is the image and url is the web address used by web banners.
 */
package com.dalrivio.app.bean;

/**
 * 首页广告轮播图
 */
public class Advertisement {
    private String type;
    private String id;
    private String pic;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
