/*
 * Represents a gift with its name, picture, count, value, charm and cohesion figures, together
 * with sender, receiver and time fields, as a serializable value object. All fields are strings
 * defaulting to "", so numbers come in and go out as text and nothing is computed here.
 */
package com.belvarex.xd.entity;

import java.io.Serializable;

public class Gift implements Serializable {

	/**
	 * Explicit serial version keeps serialized gifts compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 7395620096947L;

	private String id = "";
	/**
	 * gid and gift_id are independent fields with their own accessors. Setting one leaves the
	 * other unchanged, so readers must use whichever one the producer filled.
	 */
	private String gid = "";// 礼物id
	private String gift_id = "";// 礼物id
	private String name = "";// 礼物名
	private String pic = "";// 礼物图片
	private String num = "";// 数量
	private String type = "";// 类型
	private String value = "";// 价值
	private String charm = "";// 魅力
	private String cohesion = "";// 亲密度
	private String send_users_id = "";// 送礼人id
	private String send_users_name = "";// 送礼人昵称
	private String get_users_id = "";// 收礼人id
	private String avg = "";// 送礼人头像
	/**
	 * send_time and add_time are separate strings, and neither is derived from the other.
	 */
	private String send_time = "";// 赠送时间
	private String add_time = "";// 添加时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGift_id() {
		return gift_id;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCharm() {
		return charm;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public String getCohesion() {
		return cohesion;
	}

	public void setCohesion(String cohesion) {
		this.cohesion = cohesion;
	}

	public String getSend_users_id() {
		return send_users_id;
	}

	public void setSend_users_id(String send_users_id) {
		this.send_users_id = send_users_id;
	}

	public String getSend_users_name() {
		return send_users_name;
	}

	public void setSend_users_name(String send_users_name) {
		this.send_users_name = send_users_name;
	}

	public void setGet_users_id(String get_users_id) {
		this.get_users_id = get_users_id;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
