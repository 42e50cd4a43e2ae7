/*
 * Holder for one profile tag with id, text, type and is_same, all strings defaulting to "" with
 * plain getters and setters.
 */
package com.belvarex.xd.model;

public class Tags {

	private String id = "";
	private String tag = "";// 标签
	private String type = "";// 类型
	/**
	 * is_same is a string rather than a boolean, so any text passed to the setter is stored.
	 */
	private String is_same = "";// 是否相同

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_same() {
		return is_same;
	}

	public void setIs_same(String is_same) {
		this.is_same = is_same;
	}
}
