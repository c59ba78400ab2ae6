/*
 * Holds a city's name and code; it is Serializable, so it can travel inside a serialized ErCode or
 * Province.
 */
package com.evdatix.zhuweishang.domin;

import java.io.Serializable;

/**
 * 城市：名称与编号
 */
public class City implements Serializable {

	/**
	 * A fixed id keeps serialized forms readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String city;
	private String city_code;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

}
