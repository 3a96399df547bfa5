/*
 * Plain holder for one area row whose constructor fills code, name and parent code but leaves pkid
 * null until setPkid is called. toString returns only f_ad_name, so anything that prints the
 * object, such as a list built from toString, shows the name alone.
 */
package com.belvetor.tfshop.model;

public class AreaInfo {

    //地区id
    private String pkid;
    //地区code
    private String f_ad_code;
    //地区名称
    private String f_ad_name;
    //地区父级code
    private String f_ad_pcode;
    /**
     * No constructor takes pkid, so an object built here reads null from getPkid until setPkid
     * runs.
     */
    public AreaInfo(String f_ad_code, String f_ad_name, String f_ad_pcode) {
        this.f_ad_code = f_ad_code;
        this.f_ad_name = f_ad_name;
        this.f_ad_pcode = f_ad_pcode;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_ad_code() {
        return f_ad_code;
    }

    public void setF_ad_code(String f_ad_code) {
        this.f_ad_code = f_ad_code;
    }

    public String getF_ad_name() {
        return f_ad_name;
    }

    public void setF_ad_name(String f_ad_name) {
        this.f_ad_name = f_ad_name;
    }

    public String getF_ad_pcode() {
        return f_ad_pcode;
    }

    public void setF_ad_pcode(String f_ad_pcode) {
        this.f_ad_pcode = f_ad_pcode;
    }

    @Override
    public String toString() {
        return f_ad_name;
    }
}
