/*
 * One selectable tag with its id, label, type, a tags string, type id and checked state. All are
 * strings defaulting to "", so a new Tag prints as empty text.
 */
package com.belvarex.xd.entity;

public class Tag {

	private String id = "";// 标签id
	private String tag = "";// 标签
	private String type = "";// 类型
	private String tags = "";
	private String tags_type_id = "";// 标签类型id
	/**
	 * Checked state is text, so toggling means storing a different string value.
	 */
	private String is_checked = "";// 是否选中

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

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTags_type_id() {
		return tags_type_id;
	}

	public void setTags_type_id(String tags_type_id) {
		this.tags_type_id = tags_type_id;
	}

	public String getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}

	/**
	 * Returns the bare label, so anything that displays the object through toString shows the tag
	 * text; if the tag was set to null, this returns null.
	 */
	@Override
	public String toString() {
		return tag;
	}

}
