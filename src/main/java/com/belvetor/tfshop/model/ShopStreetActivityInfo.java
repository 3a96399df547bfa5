/*
 * Holds one shop-street entry for a merchant. It carries two separate keys, the merchant name, the
 * avatar, product and follow counts, an int follow flag, historical points as a String, a nested
 * MembershipGradeInfo, a synopsis and a member foreign key. Each field is set on its own and
 * nothing is derived. The nested grade is held by reference, so changes made through
 * getMember_ship_grade() also show in this object.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * @description 商铺街活动信息
 * @function 统一pkid 企业信息 及其他
 */
public class ShopStreetActivityInfo implements Serializable {

    private String pkid;                            //主键ID 商铺档案
    /**
     * Second key stored beside pkid; nothing here derives one from the other or compares them.
     */
    private String epkid;                            //主键ID   pkid->自定义
    private String f_ms_name;        //商家名称
    private String f_mi_img;                        //用户头像
    /**
     * Product count, defaulting to 0 when unset.
     */
    private int commdoditynum;                        //商品数
    private int concernnum;                        //关注数
    private String f_mi_name;                        //名称
    /**
     * Follow flag as an int that defaults to 0; unlike ShopInfo's boolean concern, any int value
     * is accepted.
     */
    private int isconcern;
    /**
     * Points kept as text, so sums or comparisons need the caller to parse them.
     */
    private String f_mi_historical_points;
    /**
     * Null until set; the getter returns the same object, not a copy.
     */
    private MembershipGradeInfo member_ship_grade;    //商户信誉等级
    private String f_me_synopsis;                   //简介
    private String fk_cover_member_information_id;    //外键会员信息

    public String getF_ms_name() {
        return f_ms_name;
    }

    public void setF_ms_name(String f_ms_name) {
        this.f_ms_name = f_ms_name;
    }

    public int getIsconcern() {
        return isconcern;
    }

    public void setIsconcern(int isconcern) {
        this.isconcern = isconcern;
    }

    public String getFk_cover_member_information_id() {
        return fk_cover_member_information_id;
    }

    public void setFk_cover_member_information_id(String fk_cover_member_information_id) {
        this.fk_cover_member_information_id = fk_cover_member_information_id;
    }

    public MembershipGradeInfo getMember_ship_grade() {
        return member_ship_grade;
    }

    public void setMember_ship_grade(MembershipGradeInfo member_ship_grade) {
        this.member_ship_grade = member_ship_grade;
    }

    public String getEpkid() {
        return epkid;
    }

    public void setEpkid(String epkid) {
        this.epkid = epkid;
    }

    public String getF_me_synopsis() {
        return f_me_synopsis;
    }

    public void setF_me_synopsis(String f_me_synopsis) {
        this.f_me_synopsis = f_me_synopsis;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_mi_img() {
        return f_mi_img;
    }

    public void setF_mi_img(String f_mi_img) {
        this.f_mi_img = f_mi_img;
    }

    public int getCommdoditynum() {
        return commdoditynum;
    }

    public void setCommdoditynum(int commdoditynum) {
        this.commdoditynum = commdoditynum;
    }

    public int getConcernnum() {
        return concernnum;
    }

    public void setConcernnum(int concernnum) {
        this.concernnum = concernnum;
    }

    public String getF_mi_name() {
        return f_mi_name;
    }

    public void setF_mi_name(String f_mi_name) {
        this.f_mi_name = f_mi_name;
    }

    public String getF_mi_historical_points() {
        return f_mi_historical_points;
    }

    public void setF_mi_historical_points(String f_mi_historical_points) {
        this.f_mi_historical_points = f_mi_historical_points;
    }

    @Override
    public String toString() {
        // Prints all twelve fields; the nested grade is shown through its own toString, or as
        // "null" if it was never set.
        return "EnterpriseInfo [id=" + pkid + ", epkid=" + epkid + ", f_mi_img=" + f_mi_img + ", commdoditynum=" + commdoditynum + ", concernnum=" + concernnum + ", f_mi_name=" + f_mi_name + ", f_mi_historical_points=" + f_mi_historical_points
                + ", member_ship_grade=" + member_ship_grade + ", f_me_synopsis=" + f_me_synopsis + ", fk_cover_member_information_id=" + fk_cover_member_information_id + ", isconcern=" + isconcern
                + ", f_ms_name=" + f_ms_name + "]";
    }

}
