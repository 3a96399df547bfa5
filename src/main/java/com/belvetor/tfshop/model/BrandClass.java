/*
 * Bundles a list of category entries, a list of brand entries and a Commoditys value into one
 * object, each set independently and null until set. Both nested static classes expose public
 * fields alongside getters and setters, so either route reads and writes the same value.
 */
package com.belvetor.tfshop.model;

import java.util.List;

public class BrandClass {

	private List<Class> classlist;
	private List<Brand> brandlist;
	private Commoditys page;
	
	
	
	public List<Class> getClasslist() {
		return classlist;
	}

	public void setClasslist(List<Class> classlist) {
		this.classlist = classlist;
	}

	public List<Brand> getBrandlist() {
		return brandlist;
	}

	public void setBrandlist(List<Brand> brandlist) {
		this.brandlist = brandlist;
	}

	public Commoditys getPage() {
		return page;
	}

	public void setPage(Commoditys page) {
		this.page = page;
	}

	/**
	 * Inside BrandClass this nested Class hides java.lang.Class, so code here that means the
	 * reflection type must write java.lang.Class in full.
	 */
	public static class Class{
	       public String pkid;
	       public String f_gc_name;
		                
		public String getPkid() {
			return pkid;
		}
		public void setPkid(String pkid) {
			this.pkid = pkid;
		}
		public String getF_gc_name() {
			return f_gc_name;
		}
		public void setF_gc_name(String f_gc_name) {
			this.f_gc_name = f_gc_name;
		}
	}
	
	public static class Brand{
		public String pkid;
		public String f_bi_code;
	    public String f_bi_image;
	    
	    /**
	     * Declaring this constructor removes the default one, so new Brand() does not compile.
	     */
	    public Brand(String pkid, String f_bi_code, String f_bi_image) {
				this.pkid = pkid;
				this.f_bi_code = f_bi_code;
				this.f_bi_image = f_bi_image;
			}
		public String getPkid() {
			return pkid;
		}
		public void setPkid(String pkid) {
			this.pkid = pkid;
		}
		public String getF_bi_code() {
			return f_bi_code;
		}
		public void setF_bi_code(String f_bi_code) {
			this.f_bi_code = f_bi_code;
		}
		public String getF_bi_image() {
			return f_bi_image;
		}
		public void setF_bi_image(String f_bi_image) {
			this.f_bi_image = f_bi_image;
		}
	}
}
