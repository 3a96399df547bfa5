/*
 * Holds one review picture as three Strings (name, address and key), all null until set;
 * ReviewInfo keeps these in its reviewpiclist.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * @description 评论图片
 */
public class ReviewPictureInfo implements Serializable {

    private String f_rp_name;        //商品评价图片名称
    private String f_rp_address;    //地址
    private String pkid;            //商品评价图片（主键）


    public ReviewPictureInfo() {
        super();
    }


    public String getF_rp_name() {
        return f_rp_name;
    }


    public void setF_rp_name(String f_rp_name) {
        this.f_rp_name = f_rp_name;
    }


    public String getF_rp_address() {
        return f_rp_address;
    }


    public void setF_rp_address(String f_rp_address) {
        this.f_rp_address = f_rp_address;
    }


    public String getPkid() {
        return pkid;
    }


    public void setPkid(String pkid) {
        this.pkid = pkid;
    }


    @Override
    public String toString() {
        // This is the text that appears for each element when ReviewInfo.toString prints its
        // picture list.
        return "ReviewPictureInfo [f_rp_name=" + f_rp_name + ", f_rp_address=" + f_rp_address + ", pkid=" + pkid + "]";
    }

}
