/*
 * Serializable holder for a category node that carries its own products: name fields, pkid, code,
 * parent id and a list of CommodityInfo. The list starts as an empty ArrayList, so a new object
 * returns an empty list rather than null until a setter replaces it.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryDetails implements Serializable {

    private String f_msa_name;
    private String f_gc_name;

    public String getF_msa_name() {
        return f_msa_name;
    }

    public void setF_msa_name(String f_msa_name) {
        this.f_msa_name = f_msa_name;
    }
    private String pkid;
    private String f_gc_code;
    private String f_parent_id;
    
    public String getF_parent_id() {
		return f_parent_id;
	}

	public void setF_parent_id(String f_parent_id) {
		this.f_parent_id = f_parent_id;
	}

	private List<CommodityInfo> commoditylist = new ArrayList<CommodityInfo>();
    public List<CommodityInfo> getCommoditylist() {
		return commoditylist;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through here, and passing
	 * null makes both getters return null.
	 */
	public void setCommoditylist(List<CommodityInfo> commoditylist) {
		this.commoditylist = commoditylist;
	}

	public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_gc_code() {
        return f_gc_code;
    }

    public void setF_gc_code(String f_gc_code) {
        this.f_gc_code = f_gc_code;
    }

    public String getF_gc_name() {
        return f_gc_name;
    }

    public void setF_gc_name(String f_gc_name) {
        this.f_gc_name = f_gc_name;
    }

    /**
     * getCommodityList and getCommoditylist read the same field and either setter replaces it, so
     * both names return the same list.
     */
    public List<CommodityInfo> getCommodityList() {
        return commoditylist;
    }

    public void setCommodityList(List<CommodityInfo> commoditylist) {
        this.commoditylist = commoditylist;
    }

	@Override
	public String toString() {
		return "CategoryDetails [pkid=" + pkid 
				+ ", f_gc_code=" + f_gc_code + ", f_gc_name=" + f_gc_name + "" + ", f_msa_name=" + f_msa_name  + ", "
						+ "f_parent_id=" + f_parent_id+", commoditylist="
				+ commoditylist + "]";
	}


}
