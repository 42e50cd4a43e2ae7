/*
 * Holds a VIP offer's duration and price and the VIP expiry time, all as strings defaulting to "".
 */
package com.belvarex.xd.entity;

public class Vip {

	private String time = "";// 时长
	private String price = "";// 价格
	private String vipTime = "";// vip到期时间

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVipTime() {
		return vipTime;
	}

	public void setVipTime(String vipTime) {
		this.vipTime = vipTime;
	}
}
