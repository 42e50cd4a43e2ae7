/*
 * One comment or entry on an activity, held as a serializable value object. It carries an id,
 * author id and avatar, activity id, picture, win and official flags, text, type and time, with
 * strings defaulting to "". Photo keeps lists of these.
 */
package com.belvarex.xd.entity;

import java.io.Serializable;

public class Review implements Serializable {

	/**
	 * Explicit serial version, so serialized reviews stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 11709926069276L;

	private String id = "";// 评论id
	/**
	 * users_id and uid are separate fields with separate setters, and nothing here keeps them in
	 * step.
	 */
	private String users_id = "";// 评论人id
	private String aid = "";// 活动id
	private String pic = "";// 图片
	/**
	 * Win and official flags are text, so compare them as strings.
	 */
	private String is_win = "";// 是否获奖
	private String is_official = "";// 是否官方
	private String username = "";// 昵称
	private String add_time = "";// 时间
	private String avatar = "";// 头像
	private String type = "";// 类型
	private String intro = "";// 内容
	private String uid = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsers_id() {
		return users_id;
	}

	public void setUsers_id(String users_id) {
		this.users_id = users_id;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setIs_win(String is_win) {
		this.is_win = is_win;
	}

	public void setIs_official(String is_official) {
		this.is_official = is_official;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
