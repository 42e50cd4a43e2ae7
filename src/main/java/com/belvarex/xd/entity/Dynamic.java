/*
 * Holds one feed post (author, text, picture, audio, location, expression and counters) together
 * with its comments. The comments reuse this same class, so a post and its replies share one
 * shape. All text fields default to "", so a getter for an unset field returns empty text rather
 * than null. Counts and times are kept as strings exactly as supplied.
 */
package com.belvarex.xd.entity;

import java.util.ArrayList;
import java.util.List;

public class Dynamic {

	private String id = "";// 动态id
	private String uid = "";// 发布人id
	private String aid = "";
	private String pid = "";
	private String type = "";// 类型
	private String intro = "";// 内容
	private String picture = "";// 图片
	private String audio = "";// 语音地址
	/**
	 * radio_time and audio_time are separate fields with separate setters; setting one does not
	 * change the other.
	 */
	private String radio_time = "";// 语音时长
	private String audio_time = "";
	private String addtime = "";// 发布时间
	private String username = "";// 昵称
	private String avatar = "";// 头像
	private String sex = "";// 性别
	private String age = "";// 年龄
	/**
	 * Counts are text such as "12", so parse them before arithmetic and expect "" when unset.
	 */
	private String comment_count = "";// 评论数
	private String view_count = "";// 浏览数
	private String address = "";// 地址
	/**
	 * x_point and y_point are stored as strings, longitude first per the field comments, and are
	 * never parsed here.
	 */
	private String x_point = "";// 经度
	private String y_point = "";// 纬度
	private String expression = "";// 表情
	private String emo_id = "";// 表情id
	private String emo_url = "";// 表情地址
	private String send_gift_uid = "";
	/**
	 * Each comment is itself a Dynamic, so its own comment_list can nest further; the list starts
	 * empty rather than null.
	 */
	private List<Dynamic> comment_list = new ArrayList<Dynamic>();// 评论列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getRadio_time() {
		return radio_time;
	}

	public void setRadio_time(String radio_time) {
		this.radio_time = radio_time;
	}

	public void setAudio_time(String audio_time) {
		this.audio_time = audio_time;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setX_point(String x_point) {
		this.x_point = x_point;
	}

	public void setY_point(String y_point) {
		this.y_point = y_point;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getEmo_id() {
		return emo_id;
	}

	public void setEmo_id(String emo_id) {
		this.emo_id = emo_id;
	}

	public String getEmo_url() {
		return emo_url;
	}

	public void setEmo_url(String emo_url) {
		this.emo_url = emo_url;
	}

	public String getSend_gift_uid() {
		return send_gift_uid;
	}

	public void setSend_gift_uid(String send_gift_uid) {
		this.send_gift_uid = send_gift_uid;
	}

	public List<Dynamic> getComment_list() {
		return comment_list;
	}

	/**
	 * Replaces the list object itself, so a reference taken earlier from getComment_list no longer
	 * tracks this post's comments, and passing null makes the getter return null.
	 */
	public void setComment_list(List<Dynamic> comment_list) {
		this.comment_list = comment_list;
	}
}
