/*
 * Carries one album's id, title, photo count, type, viewing cohesion requirement and cover image
 * addresses as a serializable value object. Every text field starts as "" rather than null, and
 * numeric values such as num and cohesion stay strings, so callers must parse them before
 * comparing or adding.
 */
package com.belvarex.xd.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Album implements Serializable {

	/**
	 * Fixed serial version, so serialized albums stay readable as long as the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 31579146377498L;

	private String id = "";// 相册id
	private String title = "";// 相册名
	private String num = "";// 照片数
	private String album_type = "";// 相册类型
	private String cohesion = "";// 查看所需亲密度
	private String to_him_cohesion = "";// 对方亲密度
	/**
	 * There is no setter, so cover addresses are added to the list the getter returns.
	 */
	private List<String> picUrlList = new ArrayList<String>();// 封面图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAlbum_type() {
		return album_type;
	}

	public void setAlbum_type(String album_type) {
		this.album_type = album_type;
	}

	public String getCohesion() {
		return cohesion;
	}

	public void setCohesion(String cohesion) {
		this.cohesion = cohesion;
	}

	public String getTo_him_cohesion() {
		return to_him_cohesion;
	}

	public void setTo_him_cohesion(String to_him_cohesion) {
		this.to_him_cohesion = to_him_cohesion;
	}

	public List<String> getPicUrlList() {
		return picUrlList;
	}
}
