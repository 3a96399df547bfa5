/*
 * Carries three commodity-related foreign-key ids as strings in a serializable bean, each read and
 * written through its own getter and setter with no validation; ids that are never set stay null.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * @Title: CommodityIdInfo.java 
 * @Package com.belvetor.tfshop.model 
 * @Description: 商品id实体
 */
public class CommodityIdInfo implements Serializable {

	private String fk_commodity_info_id;
	
	private String fk_commodity_id;
	
	private String fk_commodity_info_order_id;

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

	public String getFk_commodity_info_order_id() {
		return fk_commodity_info_order_id;
	}

	public void setFk_commodity_info_order_id(String fk_commodity_info_order_id) {
		this.fk_commodity_info_order_id = fk_commodity_info_order_id;
	}
	
	/**
	 * Prints the order id first, then the commodity id and the info id, which differs from the
	 * field order; a null id prints as null.
	 */
	@Override
	public String toString() {
		return "CommodityIdInfo [  fk_commodity_info_order_id=" + fk_commodity_info_order_id
				+ ", fk_commodity_id=" + fk_commodity_id + ", fk_commodity_info_id="
				+ fk_commodity_info_id + "]";
	}
	
	
}
