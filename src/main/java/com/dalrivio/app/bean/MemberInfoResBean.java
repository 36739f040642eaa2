/*
 * Combines a status code and message with three String link or contact fields and a list of
 * SpecsInfoBean options. Each option has an id, a name, a price and a select flag. The outer class
 * only stores values. The select flag is the one field meant to change on the client side, and
 * nothing here limits how many options carry it.
 */
package com.dalrivio.app.bean;

import java.util.List;

/**
 * 会员信息及规格
 */
public class MemberInfoResBean {
    private int ret_code;
    private String ret_msg;
    private String detail_link_url;
    private String service_qrcode_url;
    private String service_wechat;
    /**
     * The list is held by reference, so toggling select on an element from getSpecs changes the
     * same objects this bean holds.
     */
    private List<SpecsInfoBean> specs;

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

    public String getDetail_link_url() {
        return detail_link_url;
    }

    public void setDetail_link_url(String detail_link_url) {
        this.detail_link_url = detail_link_url;
    }

    public String getService_qrcode_url() {
        return service_qrcode_url;
    }

    public void setService_qrcode_url(String service_qrcode_url) {
        this.service_qrcode_url = service_qrcode_url;
    }

    public String getService_wechat() {
        return service_wechat;
    }

    public void setService_wechat(String service_wechat) {
        this.service_wechat = service_wechat;
    }

    public List<SpecsInfoBean> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecsInfoBean> specs) {
        this.specs = specs;
    }

    public static class SpecsInfoBean {
        private String id;
        private String name;
        /**
         * price is an int with no unit enforced; it reads 0 if never set.
         */
        private int price;
        /**
         * Starts false for every option, and setting one option to true does not clear the others.
         * For example, setSelect(true) on the first option and then on the second leaves both
         * true.
         */
        private boolean select;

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

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
