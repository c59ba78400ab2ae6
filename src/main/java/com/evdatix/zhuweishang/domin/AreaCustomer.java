/*
 * Plain holder for a customer record: company, contact, up to two mobile and two landline numbers,
 * and the type code from the class comment that says which of those numbers are present.
 */
package com.evdatix.zhuweishang.domin;

/**
 * 客户信息：type 表示有哪些号码（1 手机+座机，2 两个手机，3 两个座机，4 仅手机，5 仅座机，6 无号码）
 */
public class AreaCustomer {

	/**
	 * Nothing here ties type to the filled fields; setting or clearing a number leaves type
	 * unchanged, so the two must be kept in step by whoever fills the object.
	 */
	private int type;
	private String company;
	private String linkMan;
	private String mobilePhone;
	private String mobilePhone2;
	private String telephone;
	private String telephone2;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMobilePhone2() {
		return mobilePhone2;
	}

	public void setMobilePhone2(String mobilePhone2) {
		this.mobilePhone2 = mobilePhone2;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTelephone2() {
		return telephone2;
	}

	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}

}
