/*
 * One money record with a type, from and to parties, an amount, a description, a name and two time
 * strings. All default to "", so unset fields read back as empty text.
 */
package com.belvarex.xd.entity;

public class Money {

	private String type = "";// 类型
	private String from = "";
	private String to = "";
	/**
	 * The amount is text, so adding amounts requires parsing first; "" means unset.
	 */
	private String money = "";// 金额
	/**
	 * action_time and add_time are independent, and neither is filled from the other.
	 */
	private String action_time = "";// 时间
	private String intro = "";// 说明
	private String name = "";
	private String add_time = "";// 时间

	public void setType(String type) {
		this.type = type;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAction_time() {
		return action_time;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
