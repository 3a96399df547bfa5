/*
 * Holds a followed company's name, id and description together with pkid and epkid. All are
 * strings that start null and only pass through paired getters and setters; the class does not
 * implement Serializable.
 */
package com.belvetor.tfshop.model;

public class FollowCompanyInfo {
	private String CompanyName;
	private String pkid;
	private String epkid;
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
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getEpkid() {
		return epkid;
	}
	public void setEpkid(String epkid) {
		this.epkid = epkid;
	}
	@Override
	public String toString() {
		// Prints all five fields on one line, with unset ones shown as "null".
		return "CompanyInfo [  CompanyName=" + CompanyName  +", pkid="+pkid +", epkid="+epkid +", Companyid=" + Companyid
				+ ", CompanyDescription=" + CompanyDescription + "]";
	}
	
	
}
