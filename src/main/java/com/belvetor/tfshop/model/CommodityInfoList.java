/*
 * Holds one row of prices, stock and pictures tied to a commodity through fk_commodity_id, as a
 * serializable bean. Each field is set and read through a plain getter and setter, and
 * CommodityDetailsInfo keeps a list of these rows.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

public class CommodityInfoList implements Serializable{
		private String pkid;
	    /**
	     * Stock is text here, while CommodityInfo keeps f_co_stock as an int, so moving values
	     * between the two means parsing. An unset value is null rather than 0.
	     */
	    private String f_co_stock;  //商品库存
		
		private String f_product_features;
		
		/**
		 * The setter and getter pass the list reference through, so edits to a returned list
		 * change this object; null means none was set.
		 */
		private List<PictureInfo> piclist;
		
		private String f_co_money;
		
		private String f_co_money_old;

		/**
		 * Defaults to 0 when never set; the class puts no limit on its values.
		 */
		private int iscipkidcheck;
		
		private String fk_commodity_id;
		
		private String f_en_generate_page;
		
		private String f_co_introduce;
		
		
		
		public String getF_co_introduce() {
			return f_co_introduce;
		}

		public void setF_co_introduce(String f_co_introduce) {
			this.f_co_introduce = f_co_introduce;
		}

		public String getF_en_generate_page() {
			return f_en_generate_page;
		}

		public void setF_en_generate_page(String f_en_generate_page) {
			this.f_en_generate_page = f_en_generate_page;
		}

		public String getFk_commodity_id() {
			return fk_commodity_id;
		}

		public void setFk_commodity_id(String fk_commodity_id) {
			this.fk_commodity_id = fk_commodity_id;
		}

		public String getF_co_money_old() {
			return f_co_money_old;
		}

		public void setF_co_money_old(String f_co_money_old) {
			this.f_co_money_old = f_co_money_old;
		}

		public int getIscipkidcheck() {
			return iscipkidcheck;
		}

		public void setIscipkidcheck(int iscipkidcheck) {
			this.iscipkidcheck = iscipkidcheck;
		}

		public String getF_co_money() {
			return f_co_money;
		}

		public void setF_co_money(String f_co_money) {
			this.f_co_money = f_co_money;
		}

		public List<PictureInfo> getPiclist() {
			return piclist;
		}

		public void setPiclist(List<PictureInfo> piclist) {
			this.piclist = piclist;
		}

		public String getF_product_features() {
			return f_product_features;
		}

		public void setF_product_features(String f_product_features) {
			this.f_product_features = f_product_features;
		}

		public String getF_co_stock() {
			return f_co_stock;
		}

		public void setF_co_stock(String f_co_stock) {
			this.f_co_stock = f_co_stock;
		}

		public String getPkid() {
			return pkid;
		}

		public void setPkid(String pkid) {
			this.pkid = pkid;
		}

		/**
		 * Prints the id, stock, features, pictures, both prices and iscipkidcheck; piclist prints
		 * through its elements' own toString. fk_commodity_id, f_en_generate_page and
		 * f_co_introduce are left out.
		 */
		@Override
		public String toString() {
			return "commodityinfolist [id=" + pkid
					+ ", f_co_stock=" + f_co_stock + ", f_product_features=" + f_product_features
					+ ", piclist=" + piclist+", f_co_money="+f_co_money+", f_co_money_old="+f_co_money_old
					+ ", iscipkidcheck=" + iscipkidcheck+"]";
		}
		
		
}
