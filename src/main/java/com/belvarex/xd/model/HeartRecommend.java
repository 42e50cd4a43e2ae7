/*
 * Holder for one recommended user. Scalar fields have setters, and the photo and tag lists are
 * exposed through their getters.
 */
package com.belvarex.xd.model;

import java.util.ArrayList;
import java.util.List;

public class HeartRecommend {

	private String uid = "";
	private String xd_number = "";// 心动号
	private String username = "";// 昵称
	/**
	 * The list is created here and has no setter, so callers fill it through getPhotoList(), and
	 * the object always holds a non-null list.
	 */
	private List<String> photoList = new ArrayList<String>();// 照片
	private String x_point = "";// 经度
	private String y_point = "";// 纬度
	/**
	 * The same applies to tags: getTogsList() returns this list itself, so adding to the result
	 * changes the record.
	 */
	private List<Tags> togsList = new ArrayList<Tags>();// 标签
	private String is_online = "";// 是否在线
	/**
	 * sex, age and mood are ints that default to 0; the other fields are strings that default to
	 * "".
	 */
	private int sex = 0;// 性别
	private String job = "";// 职业
	private String star = "";// 星座
	private int age = 0;// 年龄
	private int mood = 0;// 心情
	private String slogan_text = "";// 签名
	/**
	 * The match degree is kept as a string, so it is not parsed or range-checked here.
	 */
	private String degeree = "";// 匹配度

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getXd_number() {
		return xd_number;
	}

	public void setXd_number(String xd_number) {
		this.xd_number = xd_number;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<String> getPhotoList() {
		return photoList;
	}

	public void setX_point(String x_point) {
		this.x_point = x_point;
	}

	public void setY_point(String y_point) {
		this.y_point = y_point;
	}

	public List<Tags> getTogsList() {
		return togsList;
	}

	public void setIs_online(String is_online) {
		this.is_online = is_online;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}

	public String getSlogan_text() {
		return slogan_text;
	}

	public void setSlogan_text(String slogan_text) {
		this.slogan_text = slogan_text;
	}

	public String getDegeree() {
		return degeree;
	}

	public void setDegeree(String degeree) {
		this.degeree = degeree;
	}
}
