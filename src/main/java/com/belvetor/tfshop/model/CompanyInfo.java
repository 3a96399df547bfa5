/*
 * Holds a company's name, id and description as three strings that start null and are only copied
 * in and out by the setters and getters; unlike several sibling beans, it does not implement
 * Serializable.
 */
package com.belvetor.tfshop.model;

public class CompanyInfo {
	
	private String CompanyName;
	private String Companyid;
	private String CompanyDescription;
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCompanyid() {
		return Companyid;
	}
	public void setCompanyid(String companyid) {
		Companyid = companyid;
	}
	public String getCompanyDescription() {
		return CompanyDescription;
	}
	public void setCompanyDescription(String companyDescription) {
		CompanyDescription = companyDescription;
	}
	@Override
	public String toString() {
		return "CompanyInfo [CompanyName=" + CompanyName + ", Companyid="
				+ Companyid + ", CompanyDescription=" + CompanyDescription
				+ "]";
	}
	
	
}
