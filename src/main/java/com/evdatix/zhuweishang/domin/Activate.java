/*
 * Holds activation data for a user and device: three times kept as strings exactly as given, and
 * an integer state, with plain getters and setters and no checks or conversions.
 */
package com.evdatix.zhuweishang.domin;

/**
 * 激活状态信息
 */
public class Activate {

	private String userId;
	private String deviceId;
	private String createTime;
	private String activateTime;
	private String expiredTime;
	/**
	 * Defaults to 0 until set; the class itself gives no meaning to its values.
	 */
	private int state;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getActivateTime() {
		return activateTime;
	}

	public void setActivateTime(String activateTime) {
		this.activateTime = activateTime;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
