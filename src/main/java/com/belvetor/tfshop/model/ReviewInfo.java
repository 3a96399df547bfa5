/*
 * Holds one product review. It carries the reviewer's display name and image, the product name,
 * spec and type, a rating, the text, a state, two time strings, and foreign keys to the product,
 * member and order. Pictures are held in two separate forms: a list of ReviewPictureInfo objects
 * that starts null, and a list of path strings that starts as an empty ArrayList. Callers can add
 * paths at once but must null-check the picture list. Several other fields (rbarStars, btnRelease,
 * editReview, imgbtnAdd, lltPicture, imgPicture, type) are only stored and returned; no method
 * here reads them.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 */
public class ReviewInfo implements Serializable {

    private String pkid;                    //主键
    private String f_mi_img;
    /**
     * Float rating, kept apart from the int f_cr_comment_level; setting one leaves the other
     * alone, so 4.5 here can sit beside 0 there.
     */
    private float rbarStars;
    private String btnRelease;
    private String editReview;
    private String imgbtnAdd;
    /**
     * Defaults to 0; this class gives no meaning to any value.
     */
    private int type;
    private String lltPicture;
    private String imgPicture;
    private String f_create_person;            //创建人
    /**
     * Order time and review time (f_create_time) are separate strings; nothing orders or compares
     * them.
     */
    private String order_create_time;        //订单时间
    private String f_co_name;                //商品名称
    private String f_co_spec;                //商品名称属性(规格)
    /**
     * Any int is accepted; no range is enforced here.
     */
    private int f_cr_comment_level;        //评价等级
    private String f_mi_name;
    private String f_create_time;            //评论时间
    /**
     * Product type as an int, defaulting to 0 when unset.
     */
    private int f_co_type;                    //商品类型
    private String f_cr_comment_content;    //评价内容表述
    private String f_cr_state;                //状态
    /**
     * Stays null until setReviewpiclist is called.
     */
    private List<ReviewPictureInfo> reviewpiclist;        //图片列表
    private String fk_commodity_id;        //商品（外键）
    private String fk_member_information_id;    //会员信息（外键）
    private String fk_order_id;            //商品订单（外键）
    /**
     * Created empty with the object, so getPathlist returns a usable list before any setter call.
     */
    private ArrayList<String> pathlist = new ArrayList<String>();


    /**
     * Returns the live list, not a copy, so adding to the returned list changes this review.
     */
    public ArrayList<String> getPathlist() {
        return pathlist;
    }

    /**
     * Stores the caller's reference as is: later changes by the caller show up here, and passing
     * null replaces the empty default with null.
     */
    public void setPathlist(ArrayList<String> pathlist) {
        this.pathlist = pathlist;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgbtnAdd() {
        return imgbtnAdd;
    }

    public void setImgbtnAdd(String imgbtnAdd) {
        this.imgbtnAdd = imgbtnAdd;
    }

    public String getLltPicture() {
        return lltPicture;
    }

    public void setLltPicture(String lltPicture) {
        this.lltPicture = lltPicture;
    }

    public String getImgPicture() {
        return imgPicture;
    }

    public void setImgPicture(String imgPicture) {
        this.imgPicture = imgPicture;
    }

    public String getEditReview() {
        return editReview;
    }

    public void setEditReview(String editReview) {
        this.editReview = editReview;
    }

    public String getBtnRelease() {
        return btnRelease;
    }

    public void setBtnRelease(String btnRelease) {
        this.btnRelease = btnRelease;
    }

    public float getRbarStars() {
        return rbarStars;
    }

    public void setRbarStars(float rbarStars) {
        this.rbarStars = rbarStars;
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


    public String getF_create_person() {
        return f_create_person;
    }

    public void setF_create_person(String f_create_person) {
        this.f_create_person = f_create_person;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getF_co_name() {
        return f_co_name;
    }

    public void setF_co_name(String f_co_name) {
        this.f_co_name = f_co_name;
    }

    public String getF_co_spec() {
        return f_co_spec;
    }

    public void setF_co_spec(String f_co_spec) {
        this.f_co_spec = f_co_spec;
    }

    public int getF_co_type() {
        return f_co_type;
    }

    public void setF_co_type(int f_co_type) {
        this.f_co_type = f_co_type;
    }

    public String getF_cr_state() {
        return f_cr_state;
    }

    public void setF_cr_state(String f_cr_state) {
        this.f_cr_state = f_cr_state;
    }


    public String getF_mi_name() {
        return f_mi_name;
    }


    public void setF_mi_name(String f_mi_name) {
        this.f_mi_name = f_mi_name;
    }


    public int getF_cr_comment_level() {
        return f_cr_comment_level;
    }


    public void setF_cr_comment_level(int f_cr_comment_level) {
        this.f_cr_comment_level = f_cr_comment_level;
    }


    public String getF_create_time() {
        return f_create_time;
    }


    public void setF_create_time(String f_create_time) {
        this.f_create_time = f_create_time;
    }


    public String getF_cr_comment_content() {
        return f_cr_comment_content;
    }


    public void setF_cr_comment_content(String f_cr_comment_content) {
        this.f_cr_comment_content = f_cr_comment_content;
    }


    public String getFk_commodity_id() {
        return fk_commodity_id;
    }


    public void setFk_commodity_id(String fk_commodity_id) {
        this.fk_commodity_id = fk_commodity_id;
    }


    public String getFk_member_information_id() {
        return fk_member_information_id;
    }


    public void setFk_member_information_id(String fk_member_information_id) {
        this.fk_member_information_id = fk_member_information_id;
    }


    public String getFk_order_id() {
        return fk_order_id;
    }


    public void setFk_order_id(String fk_order_id) {
        this.fk_order_id = fk_order_id;
    }


    /**
     * Returns null until a list has been set.
     */
    public List<ReviewPictureInfo> getReviewpiclist() {
        return reviewpiclist;
    }


    /**
     * Keeps the given reference; the elements are not copied.
     */
    public void setReviewpiclist(List<ReviewPictureInfo> reviewpiclist) {
        this.reviewpiclist = reviewpiclist;
    }


    @Override
    public String toString() {
        // Shows the picture list through each ReviewPictureInfo's own toString, or "null" if it
        // was never set. It leaves out pathlist, rbarStars, type and the other fields no method
        // reads.
        return "ReviewInfo [id=" + pkid + ", f_cr_comment_level=" + f_cr_comment_level + ", f_mi_img=" + f_mi_img + ", order_create_time=" + order_create_time + ", f_co_name=" + f_co_name
                + ", f_co_spec=" + f_co_spec + ", f_mi_name=" + f_mi_name + ", f_create_time=" + f_create_time + ", f_cr_comment_content=" + f_cr_comment_content
                + ", reviewpiclist=" + reviewpiclist + ", f_co_type=" + f_co_type + ", f_cr_state=" + f_cr_state + ", fk_commodity_id=" + fk_commodity_id + ", fk_member_information_id=" + fk_member_information_id
                + ", fk_order_id=" + fk_order_id + ", f_create_person=" + f_create_person + "]";
    }


}
