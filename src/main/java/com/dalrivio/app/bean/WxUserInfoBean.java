/*
 * Holds the WeChat user profile read after authorization. Umeng.ssoLogin fills it by writing the
 * platform info map to JSON and parsing that into this class, so a field is set only when the map
 * has a key with the same name.
 */
package com.dalrivio.app.bean;

/**
 * 微信用户信息
 */
public class WxUserInfoBean {
    /**
     * sex is an int, so it stays 0 when the key is missing.
     */
    private int sex;
    private String nickname;
    private String unionid;
    private String province;
    private String openid;
    /**
     * headimgurl holds the avatar address as a plain string; no URL check is made on it.
     */
    private String headimgurl;
    private String country;
    private String city;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
