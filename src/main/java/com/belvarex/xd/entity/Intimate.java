/*
 * One entry in an intimacy ranking: another user's profile fields, a rank, the cohesion each side
 * has toward the other, their total and a date flag. All values are strings that start as "".
 */
package com.belvarex.xd.entity;

public class Intimate {

	private String id = "";// 用户id
	private String username = "";// 昵称
	private String avatar = "";// 头像
	private String sex = "";// 性别
	private String age = "";// 年龄
	private String index = "";// 排名
	private String value = "";// 我对TA的亲密度
	private String fromValue = "";// TA对我的亲密度
	/**
	 * Stored as given and not computed from value and fromValue, so changing either of those
	 * leaves sumCohesion as it was.
	 */
	private String sumCohesion = "";// 总亲密度
	/**
	 * The flag is kept as text, so compare it as a string.
	 */
	private String is_date = "";// 是否约会

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getFromValue() {
		return fromValue;
	}

	public void setFromValue(String fromValue) {
		this.fromValue = fromValue;
	}

	public String getSumCohesion() {
		return sumCohesion;
	}

	public void setSumCohesion(String sumCohesion) {
		this.sumCohesion = sumCohesion;
	}

	public String getIs_date() {
		return is_date;
	}

	public void setIs_date(String is_date) {
		this.is_date = is_date;
	}
}
