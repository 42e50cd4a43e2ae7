/*
 * One row of a charm ranking, made of the sender's profile fields, a gift id, a charm amount, a
 * percentage and a rank position, all strings defaulting to "". Nothing is computed, so percent
 * and index match charm only if whoever sets them keeps them consistent.
 */
package com.belvarex.xd.entity;

public class Glamour {

	private String send_users_id = "";// 送礼人id
	private String username = "";// 昵称
	private String avatar = "";// 头像
	private String sex = "";// 性别
	private String age = "";// 年龄
	private String gift_id = "";// 礼物id
	private String charm = "";// 魅力
	private String percent = "";// 百分比
	/**
	 * Rank is text, so sorting it as a string would put "10" before "2"; parse it first.
	 */
	private String index = "";// 排名

	public String getSend_users_id() {
		return send_users_id;
	}

	public void setSend_users_id(String send_users_id) {
		this.send_users_id = send_users_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getCharm() {
		return charm;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
