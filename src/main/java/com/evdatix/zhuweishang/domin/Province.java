/*
 * Holds a province's name, code and cities; in the area popup its city list feeds a new SubAdapter
 * when the province is tapped.
 */
package com.evdatix.zhuweishang.domin;

import java.io.Serializable;
import java.util.List;

/**
 * 省份：名称、编号及其城市列表
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province;
	private String province_code;
	/**
	 * Null unless set; toErCode builds provinces without it, so a province taken from an ErCode
	 * has no cities.
	 */
	private List<City> list;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public List<City> getList() {
		return list;
	}

	public void setList(List<City> list) {
		this.list = list;
	}

}
