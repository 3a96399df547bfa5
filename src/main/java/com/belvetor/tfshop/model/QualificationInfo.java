/*
 * Holds one enterprise qualification certificate as plain String fields, each with its own getter
 * and setter, and implements Serializable so whole records can be serialized. No field is checked
 * or converted: the issue date, certificate number, creation time and attachment reference are
 * kept exactly as given, so any parsing or formatting is up to the caller.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * @description 企业资质证明
 */
public class QualificationInfo implements Serializable {

    /**
     * Key value as supplied; nothing here checks it for null or uniqueness.
     */
    private String pkid;                    //企业会员信息（主键）
    /**
     * The date is held as text, so comparing two records sorts by string order, not by calendar
     * order, unless every value uses the same fixed-width format.
     */
    private String f_eh_issuing_time;        //颁发日期(签发日期）
    private String f_en_generate_page;        //证书编号（证书号）
    private String f_eh_name;                //证件名称（证书名称）
    private String f_create_time;            //创建时间
    private String f_eh_issuing_authority;    //颁发单位（发文单位）
    /**
     * Reference to the scanned certificate, kept as a string; the class neither resolves nor loads
     * it.
     */
    private String f_eh_annex;                //附件（证书扫描件）

    /**
     * With no other constructor declared, every field starts null and is filled in through the
     * setters.
     */
    public QualificationInfo() {
        super();
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_eh_issuing_time() {
        return f_eh_issuing_time;
    }

    public void setF_eh_issuing_time(String f_eh_issuing_time) {
        this.f_eh_issuing_time = f_eh_issuing_time;
    }

    public String getF_en_generate_page() {
        return f_en_generate_page;
    }

    public void setF_en_generate_page(String f_en_generate_page) {
        this.f_en_generate_page = f_en_generate_page;
    }

    public String getF_eh_name() {
        return f_eh_name;
    }

    public void setF_eh_name(String f_eh_name) {
        this.f_eh_name = f_eh_name;
    }

    public String getF_create_time() {
        return f_create_time;
    }

    public void setF_create_time(String f_create_time) {
        this.f_create_time = f_create_time;
    }

    public String getF_eh_issuing_authority() {
        return f_eh_issuing_authority;
    }

    public void setF_eh_issuing_authority(String f_eh_issuing_authority) {
        this.f_eh_issuing_authority = f_eh_issuing_authority;
    }

    public String getF_eh_annex() {
        return f_eh_annex;
    }

    public void setF_eh_annex(String f_eh_annex) {
        this.f_eh_annex = f_eh_annex;
    }

    @Override
    public String toString() {
        // Joins every field into one line; a field that was never set prints as "null".
        return "NewsInfo [  pkid=" + pkid + ", f_eh_issuing_time=" + f_eh_issuing_time + ", f_en_generate_page=" + f_en_generate_page + ", f_eh_name=" + f_eh_name +
                ", f_create_time=" + f_create_time + ", f_eh_issuing_authority=" + f_eh_issuing_authority + ", f_eh_annex=" + f_eh_annex + "]";
    }

}
