/*
 * Describes one recommended app with a title, name, icon address, url, type, Android package name
 * and download address. All fields are strings that start as "", and none is derived from another.
 */
package com.belvarex.xd.entity;

public class RecommendApp {

	private String id = "";
	private String title = "";// 标题
	private String name = "";// 应用名
	private String pic_url = "";// 图标
	private String url = "";
	private String type = "";// 类型
	/**
	 * Package name and download address are separate, so one can be set without the other.
	 */
	private String android_package = "";// 包名
	private String android_url = "";// 下载地址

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAndroid_package() {
		return android_package;
	}

	public void setAndroid_package(String android_package) {
		this.android_package = android_package;
	}

	public String getAndroid_url() {
		return android_url;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}
}
