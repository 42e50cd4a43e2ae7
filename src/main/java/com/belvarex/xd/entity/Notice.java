/*
 * Carries one daily notice: its id, content text, linked activity id and publish time. All are
 * strings defaulting to "", so getters return empty text rather than null when a field was never
 * set.
 */
package com.belvarex.xd.entity;

/**
 * 每日通知
 */
public class Notice {

	private String id = "";
	// 通知内容
	private String content = "";
	// 关联的活动id
	private String aid = "";
	// 发布时间
	private String addTime = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
