/*
 * Carries the values of one shopping-cart entry together with the product-detail values shown
 * beside it, as a mutable JavaBean: every field is private and reached only through its own getter
 * and setter, and no accessor validates, converts or derives anything. There is no constructor, so
 * a new instance holds Java defaults until the setters run: null for the Strings, 0 for the int
 * counts, 0.0 for the double prices and false for the checked flag. Changing one field never
 * updates another, so a new quantity leaves every price as it was.
 */
package com.belvetor.tfshop.model;

/**
 * 购物商品实体对象
 */
public class ShoppingCartCommodity {

    //1、购物车
    private String f_commodity_info_image;
    private String f_product_features;
    /**
     * An int cannot be null, so an unset value reads as 0 and looks the same as a real zero.
     */
    private int available;
    /**
     * Stock sits beside available and the cart count, but nothing here compares them, so a count
     * above stock is stored as given.
     */
    private int f_co_stock;
    /**
     * ppkid and pkid are separate Strings set through separate setters, and nothing here links one
     * to the other.
     */
    private String ppkid;
    /**
     * Prices use two Java types: f_ci_money, f_sc_commodity_price, f_co_money and f_co_money_old
     * are double, while f_ci_money_old, min_money and max_money are String, so mixing them needs
     * parsing first.
     */
    private double f_ci_money;
    /**
     * The two fk_ identifiers are plain Strings with no format or presence check.
     */
    private String fk_commodity_info_id;
    private String fk_commodity_id;
    /**
     * Three image fields exist (this one, f_sc_commodity_image and f_commodity_info_image), each
     * with its own accessors, and setting one leaves the others unchanged.
     */
    private String f_commodity_image;
    private String f_sc_commodity_image;
    private String f_sc_commodity_unit;
    private String f_sc_commodity_spec;
    /**
     * Multiplying this int by one of the double prices gives a double with binary rounding, e.g. 3
     * * 19.9 evaluates to 59.699999999999996, so such products need rounding before they are
     * shown.
     */
    private int f_sc_count;
    private String f_ci_money_old;
    private String f_co_unit;
    private String f_sc_commodity_name;
    private double f_sc_commodity_price;
    /**
     * Sales are held twice in different types: f_co_sales is a String and xl an int, and each is
     * set on its own.
     */
    private String f_co_sales;
    private double f_co_money_old;
    private String f_constant_name;
    private String f_co_special;
    /**
     * concernnum and reviewnum are int counts that read 0 until set.
     */
    private int concernnum;
    private int reviewnum;
    private double f_co_money;
    /**
     * min_money and max_money are text, so comparing them as Strings is lexical: "9" sorts after
     * "10"; they need parsing to numbers before ordering.
     */
    private String min_money;
    private String max_money;
    //商品详情中使用的字段
    private String f_co_name;
    private String f_co_spec;
    private String f_co_code;
    private String f_cp_address;
    private String f_gc_name;
    private String pkid;//商品主键
    private int xl;//商品销量
    /**
     * With a boolean field named isChecked and accessors isChecked/setChecked, JavaBeans
     * introspection reports the property as checked, while tools that map fields by name see
     * isChecked.
     */
    private boolean isChecked;

    public String getF_commodity_info_image() {
        return f_commodity_info_image;
    }

    public void setF_commodity_info_image(String f_commodity_info_image) {
        this.f_commodity_info_image = f_commodity_info_image;
    }

    public String getF_product_features() {
        return f_product_features;
    }

    public void setF_product_features(String f_product_features) {
        this.f_product_features = f_product_features;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getF_co_stock() {
        return f_co_stock;
    }

    public void setF_co_stock(int f_co_stock) {
        this.f_co_stock = f_co_stock;
    }

    public String getPpkid() {
        return ppkid;
    }

    public void setPpkid(String ppkid) {
        this.ppkid = ppkid;
    }

    public double getF_ci_money() {
        return f_ci_money;
    }

    public void setF_ci_money(double f_ci_money) {
        this.f_ci_money = f_ci_money;
    }

    public String getFk_commodity_info_id() {
        return fk_commodity_info_id;
    }

    public void setFk_commodity_info_id(String fk_commodity_info_id) {
        this.fk_commodity_info_id = fk_commodity_info_id;
    }

    public String getFk_commodity_id() {
        return fk_commodity_id;
    }

    public void setFk_commodity_id(String fk_commodity_id) {
        this.fk_commodity_id = fk_commodity_id;
    }

    public String getF_commodity_image() {
        return f_commodity_image;
    }

    public void setF_commodity_image(String f_commodity_image) {
        this.f_commodity_image = f_commodity_image;
    }

    public String getF_sc_commodity_image() {
        return f_sc_commodity_image;
    }

    public void setF_sc_commodity_image(String f_sc_commodity_image) {
        this.f_sc_commodity_image = f_sc_commodity_image;
    }

    public String getF_sc_commodity_unit() {
        return f_sc_commodity_unit;
    }

    public void setF_sc_commodity_unit(String f_sc_commodity_unit) {
        this.f_sc_commodity_unit = f_sc_commodity_unit;
    }

    public String getF_sc_commodity_spec() {
        return f_sc_commodity_spec;
    }

    public void setF_sc_commodity_spec(String f_sc_commodity_spec) {
        this.f_sc_commodity_spec = f_sc_commodity_spec;
    }

    /**
     * Stores the count exactly as given, and zero and negative values are accepted.
     */
    public void setF_sc_count(int f_sc_count) {
        this.f_sc_count = f_sc_count;
    }

    public int getF_sc_count() {
        return f_sc_count;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getF_ci_money_old() {
        return f_ci_money_old;
    }

    public void setF_ci_money_old(String f_ci_money_old) {
        this.f_ci_money_old = f_ci_money_old;
    }

    public String getF_co_unit() {
        return f_co_unit;
    }

    public void setF_co_unit(String f_co_unit) {
        this.f_co_unit = f_co_unit;
    }

    public String getF_sc_commodity_name() {
        return f_sc_commodity_name;
    }

    public void setF_sc_commodity_name(String f_sc_commodity_name) {
        this.f_sc_commodity_name = f_sc_commodity_name;
    }

    public double getF_sc_commodity_price() {
        return f_sc_commodity_price;
    }

    public void setF_sc_commodity_price(double f_sc_commodity_price) {
        this.f_sc_commodity_price = f_sc_commodity_price;
    }

    public String getF_co_sales() {
        return f_co_sales;
    }

    public void setF_co_sales(String f_co_sales) {
        this.f_co_sales = f_co_sales;
    }

    public double getF_co_money_old() {
        return f_co_money_old;
    }

    public void setF_co_money_old(double f_co_money_old) {
        this.f_co_money_old = f_co_money_old;
    }

    public String getF_constant_name() {
        return f_constant_name;
    }

    public void setF_constant_name(String f_constant_name) {
        this.f_constant_name = f_constant_name;
    }

    public String getF_co_special() {
        return f_co_special;
    }

    public void setF_co_special(String f_co_special) {
        this.f_co_special = f_co_special;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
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

    public String getF_co_code() {
        return f_co_code;
    }

    public void setF_co_code(String f_co_code) {
        this.f_co_code = f_co_code;
    }

    public String getF_gc_name() {
        return f_gc_name;
    }

    public void setF_gc_name(String f_gc_name) {
        this.f_gc_name = f_gc_name;
    }

    public double getF_co_money() {
        return f_co_money;
    }

    public void setF_co_money(double f_co_money) {
        this.f_co_money = f_co_money;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public int getReviewnum() {
        return reviewnum;
    }

    public void setReviewnum(int reviewnum) {
        this.reviewnum = reviewnum;
    }

    public int getConcernnum() {
        return concernnum;
    }

    public void setConcernnum(int concernnum) {
        this.concernnum = concernnum;
    }

    public String getF_cp_address() {
        return f_cp_address;
    }

    public void setF_cp_address(String f_cp_address) {
        this.f_cp_address = f_cp_address;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // The text covers most fields in a fixed order, but f_sc_commodity_unit, f_ci_money_old,
        // min_money and max_money are not printed. Null Strings appear as null, and doubles follow
        // Double.toString, so a price of 12345678.0 prints as 1.2345678E7.
        return "CommodityInfo [id=" + pkid
                + ", f_co_name=" + f_co_name
                + ", f_co_spec=" + f_co_spec
                + ", f_co_sales=" + f_co_sales
                + ", f_co_code=" + f_co_code
                + ", f_gc_name=" + f_gc_name
                + ", f_co_money=" + f_co_money
                + ", f_cp_address=" + f_cp_address
                + ", xl=" + xl
                + ", reviewnum=" + reviewnum
                + ", concernnum=" + concernnum
                + ", f_co_special=" + f_co_special
                + ", f_constant_name=" + f_constant_name
                + ", f_sc_count=" + f_sc_count
                + ", isChecked=" + isChecked
                + ", f_co_money_old=" + f_co_money_old
                + ", f_co_unit=" + f_co_unit
                + ", f_ci_money=" + f_ci_money
                + ", f_sc_commodity_price=" + f_sc_commodity_price
                + ", f_sc_commodity_name=" + f_sc_commodity_name
                + ", f_sc_commodity_spec=" + f_sc_commodity_spec
                + ", f_sc_commodity_image=" + f_sc_commodity_image
                + ", fk_commodity_id=" + fk_commodity_id
                + ", f_commodity_image=" + f_commodity_image
                + ", fk_commodity_info_id=" + fk_commodity_info_id
                + ", ppkid=" + ppkid
                + ", f_co_stock=" + f_co_stock
                + ", available=" + available
                + ", f_product_features=" + f_product_features
                + ", f_commodity_info_image=" + f_commodity_info_image + "]";
    }
}
