/*
 * Groups several content lists into one container: two lists of HomeAdvert, three lists of
 * HomeClassify and one list of Spread. Each list has a getter and setter that pass the reference
 * through without copying. The three nested classes are static, so they can be built on their own
 * and then placed into those lists. None of the four classes implements Serializable or overrides
 * toString, so printing one shows only its class name and hash code.
 */
package com.belvetor.tfshop.model;

import java.util.List;

public class HomeData {

    /**
     * advert and banner share the element type HomeAdvert; only the field they sit in tells them
     * apart.
     */
    private List<HomeAdvert> advert;
    private List<HomeAdvert> banner;
    /**
     * The small, medium and bottom lists all hold HomeClassify and are stored independently, so
     * one entry may appear in several of them.
     */
    private List<HomeClassify> small_sort;
    private List<HomeClassify> medium_sort;
    private List<HomeClassify> bottom_sort;
    private List<Spread> spread;

    public List<HomeAdvert> getAdvert() {
        return advert;
    }

    /**
     * The parameter is named f_advert, but it is assigned to the advert field.
     */
    public void setAdvert(List<HomeAdvert> f_advert) {
        this.advert = f_advert;
    }

    public List<HomeAdvert> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeAdvert> banner) {
        this.banner = banner;
    }

    public List<HomeClassify> getSmall_sort() {
        return small_sort;
    }

    public void setSmall_sort(List<HomeClassify> small_sort) {
        this.small_sort = small_sort;
    }

    public List<HomeClassify> getMedium_sort() {
        return medium_sort;
    }

    public void setMedium_sort(List<HomeClassify> medium_sort) {
        this.medium_sort = medium_sort;
    }

    public List<HomeClassify> getBottom_sort() {
        return bottom_sort;
    }

    public void setBottom_sort(List<HomeClassify> bottom_sort) {
        this.bottom_sort = bottom_sort;
    }

    public List<Spread> getSpread() {
        return spread;
    }

    public void setSpread(List<Spread> spread) {
        this.spread = spread;
    }

    /**
     * Five String fields with plain accessors. f_seq is text, so sorting on it compares characters
     * and puts "10" before "9" unless it is parsed to a number first.
     */
    public static class HomeAdvert {
        private String f_location;
        private String f_seq;
        private String f_title;
        private String f_image;
        private String f_url_id;

        public String getF_location() {
            return f_location;
        }

        public void setF_location(String f_location) {
            this.f_location = f_location;
        }

        public String getF_seq() {
            return f_seq;
        }

        public void setF_seq(String f_seq) {
            this.f_seq = f_seq;
        }

        public String getF_title() {
            return f_title;
        }

        public void setF_title(String f_title) {
            this.f_title = f_title;
        }

        public String getF_image() {
            return f_image;
        }

        public void setF_image(String f_image) {
            this.f_image = f_image;
        }

        public String getF_url_id() {
            return f_url_id;
        }

        public void setF_url_id(String f_url_id) {
            this.f_url_id = f_url_id;
        }
    }

    /**
     * Six String fields with plain accessors. Its f_seq is text like HomeAdvert's, and
     * fk_commodity_classification_id is kept apart from sort_id, with nothing here linking the
     * two.
     */
    public static class HomeClassify {
        private String sort_id;
        private String f_title;
        private String f_seq;
        private String f_subhead;
        private String f_image;
        private String fk_commodity_classification_id;

        public String getF_image() {
            return f_image;
        }

        public void setF_image(String f_image) {
            this.f_image = f_image;
        }

        public String getF_seq() {
            return f_seq;
        }

        public void setF_seq(String f_seq) {
            this.f_seq = f_seq;
        }

        public String getF_subhead() {
            return f_subhead;
        }

        public void setF_subhead(String f_subhead) {
            this.f_subhead = f_subhead;
        }

        public String getF_title() {
            return f_title;
        }

        public void setF_title(String f_title) {
            this.f_title = f_title;
        }

        public String getFk_commodity_classification_id() {
            return fk_commodity_classification_id;
        }

        public void setFk_commodity_classification_id(String fk_commodity_classification_id) {
            this.fk_commodity_classification_id = fk_commodity_classification_id;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }
    }

    /**
     * The fields are public, so callers can read and write them directly as well as through the
     * accessors. f_seq is an Integer that may be null, and unboxing a null f_seq into an int
     * throws NullPointerException.
     */
    public static class Spread {
        public String f_image;
        public String f_title;
        public Integer f_seq;
        public String pkid;

        public String getF_title() {
            return f_title;
        }

        public void setF_title(String f_title) {
            this.f_title = f_title;
        }

        public String getF_image() {
            return f_image;
        }

        public void setF_image(String f_image) {
            this.f_image = f_image;
        }

        public String getPkid() {
            return pkid;
        }

        public void setPkid(String pkid) {
            this.pkid = pkid;
        }

        /**
         * Returns the boxed value, possibly null; callers that compare seq values as ints must
         * handle null first.
         */
        public Integer getF_seq() {
            return f_seq;
        }

        public void setF_seq(Integer f_seq) {
            this.f_seq = f_seq;
        }
    }

}
