package com.evdatix.zhuweishang.domin;

import java.util.List;

public class Interaction {
	//题目 内容
	public int headerId;
	public String title;
	public boolean isCare;
	public boolean isStore;
	public String discrible;
	public boolean isJubao;
	public List<ImageViewId> list;
	public String up_date;
	/**
	 * @return the headerId
	 */
	public int getHeaderId() {
		return headerId;
	}
	/**
	 * @param headerId the headerId to set
	 */
	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the isCare
	 */
	public boolean isCare() {
		return isCare;
	}
	/**
	 * @param isCare the isCare to set
	 */
	public void setCare(boolean isCare) {
		this.isCare = isCare;
	}
	/**
	 * @return the isStore
	 */
	public boolean isStore() {
		return isStore;
	}
	/**
	 * @param isStore the isStore to set
	 */
	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}
	/**
	 * @return the isJubao
	 */
	public boolean isJubao() {
		return isJubao;
	}
	/**
	 * @param isJubao the isJubao to set
	 */
	public void setJubao(boolean isJubao) {
		this.isJubao = isJubao;
	}
	/**
	 * @return the discrible
	 */
	public String getDiscrible() {
		return discrible;
	}
	/**
	 * @param discrible the discrible to set
	 */
	public void setDiscrible(String discrible) {
		this.discrible = discrible;
	}
	/**
	 * @return the list
	 */
	public List<ImageViewId> getList() {
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(List<ImageViewId> list) {
		this.list = list;
	}
	/**
	 * @return the up_date
	 */
	public String getUp_date() {
		return up_date;
	}
	/**
	 * @param up_date the up_date to set
	 */
	public void setUp_date(String up_date) {
		this.up_date = up_date;
	}

}
