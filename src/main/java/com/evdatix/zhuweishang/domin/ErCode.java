/*
 * Describes one published QR code entry: ids, the owner's nickname and head image, the QR image
 * URL, a title, wx, a description and a type, plus its province, city and industry. It is
 * Serializable because PersonalQrCodeFragment puts a list of these objects into an Intent extra
 * for the detail screen.
 */
package com.evdatix.zhuweishang.domin;

import java.io.Serializable;

/**
 * 二维码信息（个人或群）
 */
public class ErCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * PersonalQrCodeFragment.toErCode fills every field from the server JSON except industry,
	 * which stays null there.
	 */
	private String id;
	private String userId;
	private String nickName;
	private String headImgUrl;
	private String qrCodeUrl;
	private String title_name;
	private String wx;
	private String description;
	private String type;
	/**
	 * When built from the server response, the province carries only a name and a code; its city
	 * list is not filled.
	 */
	private Province province;
	private City city;
	private Industry industry;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public String getWx() {
		return wx;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Province getProvince() {
		return province;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Industry getIndustry() {
		return industry;
	}

	public void setIndustry(Industry industry) {
		this.industry = industry;
	}

}
