/*
 * Describes one purchasable display option with an hour count, a price, a title and a display
 * time, plus the fields one and ten. All are strings that default to "" and are stored and
 * returned unchanged.
 */
package com.belvarex.xd.entity;

public class Focus {

	private String id = "";
	/**
	 * Hours and price are text, so callers must parse them before any calculation.
	 */
	private String hour = "";// 小时数
	private String price = "";// 价格
	private String title = "";// 标题
	private String one = "";
	private String ten = "";
	private String display_time = "";// 展示时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getTen() {
		return ten;
	}

	public void setTen(String ten) {
		this.ten = ten;
	}

	public String getDisplay_time() {
		return display_time;
	}

	public void setDisplay_time(String display_time) {
		this.display_time = display_time;
	}
}
