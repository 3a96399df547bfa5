/*
 * Holder for a top-level category with names, pkid, code and a list of CategoryDetails children.
 * Unlike in CategoryDetails, the child list here starts null, so callers must check it before
 * iterating.
 */
package com.belvetor.tfshop.model;

import java.util.List;

public class Categorys {

    private String f_msa_name;
    private String f_gc_name;

    public String getF_gc_name() {
        return f_gc_name;
    }

    public void setF_gc_name(String f_gc_name) {
        this.f_gc_name = f_gc_name;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_msa_name() {
        return f_msa_name;
    }

    public void setF_msa_name(String f_msa_name) {
        this.f_msa_name = f_msa_name;
    }

    public String getF_gc_code() {
        return f_gc_code;
    }

    public void setF_gc_code(String f_gc_code) {
        this.f_gc_code = f_gc_code;
    }

    private String pkid;
    private String f_gc_code;
    private List<CategoryDetails> twoclasslist;
    public List<CategoryDetails> getTwoclasslist() {
		return twoclasslist;
	}

	public void setTwoclasslist(List<CategoryDetails> twoclasslist) {
		this.twoclasslist = twoclasslist;
	}
	@Override
	public String toString() {
		return "CategoryList [id=" + pkid + ", f_msa_name=" + f_msa_name
				+ ", f_gc_name=" + f_gc_name + ", f_gc_code=" + f_gc_code+ "]";
	}

}
