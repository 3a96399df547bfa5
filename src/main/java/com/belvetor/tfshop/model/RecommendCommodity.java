/*
 * Holds one page of home-page recommended commodities with first-page and last-page flags instead
 * of page numbers; each element is the nested Commodity class, whose fields are all strings.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐商品分页列表
 */
public class RecommendCommodity implements Serializable {
    /**
     * Recommended items on this page; null until setList is called.
     */
    private List<Commodity> list;
    /**
     * 是否第一页
     */
    private boolean isFirstPage;
    /**
     * 是否最后一页
     */
    private boolean isLastPage;

    public List<Commodity> getList() {
        return list;
    }

    public void setList(List<Commodity> list) {
        this.list = list;
    }

    /**
     * Returns false until setFirstPage(true) is called, since a boolean field starts false.
     */
    public boolean isFirstPage() {
        return isFirstPage;
    }

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    /**
     * Likewise reads false when the flag was never set.
     */
    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    /**
     * 推荐商品
     */
    public static class Commodity implements Serializable {
        private String pkid;
        /**
         * 商品分类id
         */
        private String class_id;
        /**
         * f_co_name and f_commodity_image are stored exactly as received, with no trimming or null
         * handling.
         */
        private String f_co_name;
        private String f_commodity_image;
        /**
         * 最低价
         */
        private String f_min_money;
        /**
         * 最高价
         */
        private String f_max_money;

        public String getPkid() {
            return pkid;
        }

        public void setPkid(String pkid) {
            this.pkid = pkid;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getF_co_name() {
            return f_co_name;
        }

        public void setF_co_name(String f_co_name) {
            this.f_co_name = f_co_name;
        }

        public String getF_commodity_image() {
            return f_commodity_image;
        }

        public void setF_commodity_image(String f_commodity_image) {
            this.f_commodity_image = f_commodity_image;
        }

        /**
         * Prices are strings, so comparing or summing them needs parsing first; this class never
         * parses them.
         */
        public String getF_min_money() {
            return f_min_money;
        }

        public void setF_min_money(String f_min_money) {
            this.f_min_money = f_min_money;
        }

        /**
         * f_min_money and f_max_money are independent; nothing here enforces min not exceeding
         * max.
         */
        public String getF_max_money() {
            return f_max_money;
        }

        public void setF_max_money(String f_max_money) {
            this.f_max_money = f_max_money;
        }
    }
}
