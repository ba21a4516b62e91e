/*
 * Holds tree-planting figures from a response: personal and global counts, ranking, heat percent,
 * two plant times and a plant token. toString renders the whole object through GsonTools.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.GsonTools;

/**
 * 种树
 */
public class RespPlantTreeBean extends RespBaseBean {

	private int plantTreeCount;

	private int customerCount;
	private int myTreeCount;
	private int globalCount;
	/**
	 * Stored as the int the response sends. This class does no division, so the x/y rule happens
	 * before the value arrives.
	 */
	private int ranking;// 计算全网中的排名数值=x/y，当年x/y<百分之1，返回值=1.
	private int heatPercent;
	/**
	 * Like plantTime and plantToken, this is a long, so values above Integer.MAX_VALUE
	 * (2147483647) survive parsing.
	 */
	private long firstPlantTime;
	private long plantTime;
	private long plantToken;

	public int getPlantTreeCount() {
		return plantTreeCount;
	}

	public void setPlantTreeCount(int plantTreeCount) {
		this.plantTreeCount = plantTreeCount;
	}

	public long getFirstPlantTime() {
		return firstPlantTime;
	}

	public void setFirstPlantTime(long firstPlantTime) {
		this.firstPlantTime = firstPlantTime;
	}

	public long getPlantTime() {
		return plantTime;
	}

	public void setPlantTime(long plantTime) {
		this.plantTime = plantTime;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public int getMyTreeCount() {
		return myTreeCount;
	}

	public void setMyTreeCount(int myTreeCount) {
		this.myTreeCount = myTreeCount;
	}

	public int getGlobalCount() {
		return globalCount;
	}

	public void setGlobalCount(int globalCount) {
		this.globalCount = globalCount;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getHeatPercent() {
		return heatPercent;
	}

	public void setHeatPercent(int heatPercent) {
		this.heatPercent = heatPercent;
	}

	public long getPlantToken() {
		return plantToken;
	}

	public void setPlantToken(long plantToken) {
		this.plantToken = plantToken;
	}

	/**
	 * Passes this object to GsonTools.gsonToString, then passes that text to GsonTools.formatter,
	 * so every field appears, including inherited ones if Gson includes them.
	 */
	@Override
	public String toString() {
		return GsonTools.formatter(GsonTools.gsonToString(this));
	}
}
