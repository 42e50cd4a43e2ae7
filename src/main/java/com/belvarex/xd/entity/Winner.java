/*
 * Minimal winner record with a user id and an avatar address, both starting as "".
 */
package com.belvarex.xd.entity;

public class Winner {

	private String id = "";// 用户id
	private String avatar = "";// 头像

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
