/*
 * Describes one photo, such as a photo-wall entry, with its address, wall position, counts, praise
 * state, owner and time fields, plus a list of Review entries for show content. Every string
 * defaults to "", and counts and positions stay as text that callers parse when they need numbers.
 */
package com.belvarex.xd.entity;

import java.util.ArrayList;
import java.util.List;

public class Photo {

	private String id = "";// 图片id
	private String pic = "";// 图片地址
	/**
	 * Position is text, so parse it before using it as an index or for ordering.
	 */
	private String position = "";// 照片墙位置
	private String num = "";// 数量
	private String type = "";// 图片类型
	private String comment = "";// 评论数
	private String praise = "";// 赞数
	/**
	 * Praise state is a string and is compared as text; "" means it was never set.
	 */
	private String praiseFlag = "";// 是否已赞
	private String users_id = "";// 用户id
	private String username = "";// 用户名
	private String add_time = "";// 添加时间
	private String start_time = "";// 开始时间
	private String end_time = "";// 结束时间
	/**
	 * Starts empty. setPhotoList swaps in the caller's list object rather than copying entries, so
	 * later changes to that list show through here.
	 */
	private List<Review> photoList = new ArrayList<Review>();// 秀场内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(String praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public String getUsers_id() {
		return users_id;
	}

	public void setUsers_id(String users_id) {
		this.users_id = users_id;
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

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setPhotoList(List<Review> photoList) {
		this.photoList = photoList;
	}
}
