/*
 * Describes a route: a start and end city, a start and end transfer point, and departure and
 * arrival times. All six values are strings stored exactly as given through plain getters and
 * setters. Because times are text, no order between departure and arrival is checked here.
 */
package com.belvarex.xd.model;

import java.io.Serializable;

public class LineInfo implements Serializable{

	/**
	 * 线路信息
	 */
	private static final long serialVersionUID = -9023907252969769651L;
	private String startCity;//起始城市
	private String startProvice;//起始中转站
	private String endCity;//终点城市
	private String endProvice;//终点中转站
	/**
	 * Both times are plain text, so comparing them means parsing them first; nothing here checks
	 * that arrival follows departure.
	 */
	private String endTime;//到达时间
	private String startTime;//出发时间
	
	public String getStartCity() {
		return startCity;
	}
	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}
	public String getStartProvice() {
		return startProvice;
	}
	public void setStartProvice(String startProvice) {
		this.startProvice = startProvice;
	}
	public String getEndCity() {
		return endCity;
	}
	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}
	public String getEndProvice() {
		return endProvice;
	}
	public void setEndProvice(String endProvice) {
		this.endProvice = endProvice;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
}
