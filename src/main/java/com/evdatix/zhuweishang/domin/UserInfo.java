package com.evdatix.zhuweishang.domin;

/**
 * 该类用于记录用户 信息
 * 
 * 
 */
public class UserInfo {

	private String u_name;//用户登录名
	
	private String u_password;//密码
	
	private String u_id;

	private String u_Phone;

	private String u_Heading;

	private String u_Nick;//昵称

	private String u_Sex;//性别

	private String u_Industry;//行业

	private String u_Provice;//省份

	private String u_City;//市

	private String u_QQ;

	private String u_Weixin;

	private String u_AddFans;

	private String u_TgParent;//介绍人ID

	private String u_TaTime;
	
	private String u_State;

	/**
	 * @return 用户登录名
	 */
	public String getU_name() {
		return u_name;
	}

	/**
	 * @param u_name
	 *            用户登录名
	 */
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	/**
	 * @return 密码
	 */
	public String getU_password() {
		return u_password;
	}

	/**
	 * @param u_password
	 *            密码
	 */
	public void setU_password(String u_password) {
		this.u_password = u_password;
	}

	/**
	 * @return 用户id 编号
	 */
	public String getU_id() {
		return u_id;
	}

	/**
	 * @param u_id
	 *            用户id 编号
	 */
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	/**
	 * @return 号码
	 */
	public String getU_Phone() {
		return u_Phone;
	}

	/**
	 * @param u_Phone
	 *            号码
	 */
	public void setU_Phone(String u_Phone) {
		this.u_Phone = u_Phone;
	}

	/**
	 * @return 头像
	 */
	public String getU_Heading() {
		return u_Heading;
	}

	/**
	 * @param u_Heading
	 *            头像
	 */
	public void setU_Heading(String u_Heading) {
		this.u_Heading = u_Heading;
	}

	/**
	 * @return 昵称
	 */
	public String getU_Nick() {
		return u_Nick;
	}

	/**
	 * @param u_Nick
	 *            昵称
	 */
	public void setU_Nick(String u_Nick) {
		this.u_Nick = u_Nick;
	}

	/**
	 * @return 性别
	 */
	public String getU_Sex() {
		return u_Sex;
	}

	/**
	 * @param u_Sex
	 *            性别
	 */
	public void setU_Sex(String u_Sex) {
		this.u_Sex = u_Sex;
	}

	/**
	 * @return 行业
	 */
	public String getU_Industry() {
		return u_Industry;
	}

	/**
	 * @param u_Industry
	 *            行业
	 */
	public void setU_Industry(String u_Industry) {
		this.u_Industry = u_Industry;
	}

	/**
	 * @return 省份
	 */
	public String getU_Provice() {
		return u_Provice;
	}

	/**
	 * @param u_Provice
	 *            省份
	 */
	public void setU_Provice(String u_Provice) {
		this.u_Provice = u_Provice;
	}

	/**
	 * @return 城市
	 */
	public String getU_City() {
		return u_City;
	}

	/**
	 * @param u_City
	 *            城市
	 */
	public void setU_City(String u_City) {
		this.u_City = u_City;
	}

	/**
	 * @return qq
	 */
	public String getU_QQ() {
		return u_QQ;
	}

	/**
	 * @param u_QQ
	 *            qq
	 */
	public void setU_QQ(String u_QQ) {
		this.u_QQ = u_QQ;
	}

	/**
	 * @return 微信
	 */
	public String getU_Weixin() {
		return u_Weixin;
	}

	/**
	 * @param u_Weixin
	 *            微信
	 */
	public void setU_Weixin(String u_Weixin) {
		this.u_Weixin = u_Weixin;
	}

	/**
	 * @return 增加 新的分享标识
	 */
	public String getU_AddFans() {
		return u_AddFans;
	}

	/**
	 * @param u_AddFans
	 *            增加 新的分享标识
	 */
	public void setU_AddFans(String u_AddFans) {
		this.u_AddFans = u_AddFans;
	}

	/**
	 * @return 介绍人ID
	 */
	public String getU_TgParent() {
		return u_TgParent;
	}

	/**
	 * @param u_TgParent
	 *            介绍人ID
	 */
	public void setU_TgParent(String u_TgParent) {
		this.u_TgParent = u_TgParent;
	}

	/**
	 * @return 开通时间
	 */
	public String getU_TaTime() {
		return u_TaTime;
	}

	/**
	 * @param u_TaTime
	 *            开通时间
	 */
	public void setU_TaTime(String u_TaTime) {
		this.u_TaTime = u_TaTime;
	}

	/**
	 * @return the u_State
	 */
	public String getU_State() {
		return u_State;
	}

	/**
	 * @param u_State the u_State to set
	 */
	public void setU_State(String u_State) {
		this.u_State = u_State;
	}





}
