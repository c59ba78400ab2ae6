/*
 * Plain holder for one fan ranking entry: user id, nickname, image URL, sex, phone, industry and
 * area, all kept as strings exactly as set. It has no logic or validation, and since it is not
 * Serializable it cannot be put into an Intent extra that way.
 */
package com.evdatix.zhuweishang.domin;

/**
 * 粉丝排行榜条目
 */
public class FansRank {

	private String userId;
	private String nickName;
	private String imageUrl;
	private String sex;
	private String phone;
	private String industry;
	private String area;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

}
