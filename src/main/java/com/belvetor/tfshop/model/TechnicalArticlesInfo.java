/*
 * Holds one article record as seven String fields behind getter/setter pairs, in a serializable
 * bean without logic. No value is parsed, so f_create_time stays text, and any date ordering or
 * formatting happens outside this class.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 技术文章实体对象
 */
public class TechnicalArticlesInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
     * removing a field changes that value and stops earlier serialized instances from
     * deserializing.
     */
    private String pkid;
    private String f_ta_antor;
    private String f_ta_type;
    private String f_ta_generate_page;
    private String f_create_time;
    private String f_ta_title;
    private String f_ta_source;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_ta_antor() {
        return f_ta_antor;
    }

    public void setF_ta_antor(String f_ta_antor) {
        this.f_ta_antor = f_ta_antor;
    }

    public String getF_ta_type() {
        return f_ta_type;
    }

    public void setF_ta_type(String f_ta_type) {
        this.f_ta_type = f_ta_type;
    }

    public String getF_ta_generate_page() {
        return f_ta_generate_page;
    }

    public void setF_ta_generate_page(String f_ta_generate_page) {
        this.f_ta_generate_page = f_ta_generate_page;
    }

    public String getF_create_time() {
        return f_create_time;
    }

    public void setF_create_time(String f_create_time) {
        this.f_create_time = f_create_time;
    }

    public String getF_ta_title() {
        return f_ta_title;
    }

    public void setF_ta_title(String f_ta_title) {
        this.f_ta_title = f_ta_title;
    }

    public String getF_ta_source() {
        return f_ta_source;
    }

    public void setF_ta_source(String f_ta_source) {
        this.f_ta_source = f_ta_source;
    }

    @Override
    public String toString() {
        // Strings are concatenated as they are, so a null field prints as the word null, and pkid
        // appears under the label id.
        return "EnterpriseInfo [id=" + pkid
                + ", f_ta_antor=" + f_ta_antor
                + ", f_ta_type=" + f_ta_type
                + ", f_ta_generate_page=" + f_ta_generate_page
                + ", f_create_time=" + f_create_time
                + ", f_ta_title=" + f_ta_title
                + ", f_ta_title=" + f_ta_title + "]";
    }
}
