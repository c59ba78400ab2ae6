package com.evdatix.zhuweishang.domin;

/**
 * 该类用于 签到记录对象
 * 
 * 
 */
public class SigninDay {

	private String sid_Id;//数据id 编号
	
	private String u_Id;//用户id 编号
	
	private String sid_Time;//签到时间
	
    private String sid_Award;//奖励

	/**
	 * @return  数据id 编号
	 */
	public String getSid_Id() {
		return sid_Id;
	}

	/**
	 * @param sid_Id
	 *            数据id 编号
	 */
	public void setSid_Id(String sid_Id) {
		this.sid_Id = sid_Id;
	}

	/**
	 * @return 用户id 编号
	 */
	public String getU_Id() {
		return u_Id;
	}

	/**
	 * @param u_Id
	 *            用户id 编号
	 */
	public void setU_Id(String u_Id) {
		this.u_Id = u_Id;
	}

	/**
	 * @return 签到时间
	 */
	public String getSid_Time() {
		return sid_Time;
	}

	/**
	 * @param sid_Time
	 *            签到时间
	 */
	public void setSid_Time(String sid_Time) {
		this.sid_Time = sid_Time;
	}

	/**
	 * @return 奖励
	 */
	public String getSid_Award() {
		return sid_Award;
	}

	/**
	 * @param sid_Award
	 *            奖励
	 */
	public void setSid_Award(String sid_Award) {
		this.sid_Award = sid_Award;
	}

	/**
	 * @param sid_Id
	 *            数据id 编号
	 * @param u_Id
	 *            用户id 编号
	 * @param sid_Time
	 *            签到时间
	 * @param sid_Award
	 *            奖励
	 */
	public SigninDay(String sid_Id, String u_Id, String sid_Time,
			String sid_Award) {
		super();
		this.sid_Id = sid_Id;
		this.u_Id = u_Id;
		this.sid_Time = sid_Time;
		this.sid_Award = sid_Award;
	}

	public SigninDay() {
		super();
	}

}
