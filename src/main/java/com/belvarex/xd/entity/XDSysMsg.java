/*
 * Holds one message in a broad shape: sender and receiver ids and names, text, type, times, unread
 * count, profile fields, a url, a linked dynamic id, audio length and further strings. Every field
 * is a string that starts as "", so any field a producer leaves unset reads back as empty text
 * rather than null.
 */
package com.belvarex.xd.entity;

public class XDSysMsg {

	private String id = "";
	private String send_users_id = "";// 发送人id
	private String intro = "";// 内容
	private String type = "";// 类型
	private String add_time = "";// 时间
	private String flag = "";
	private String read_time = "";// 阅读时间
	/**
	 * The unread count is text, so parse it before adding or comparing; as strings, "9" sorts
	 * after "10".
	 */
	private String noread_num = "";// 未读数
	private String name = "";
	private String username = "";// 昵称
	private String avatar = "";// 头像
	private String action_time = "";
	private String sex = "";// 性别
	private String url = "";
	/**
	 * send_name, get_name and get_id are independent of send_users_id and users_id, so setting an
	 * id does not fill the matching name.
	 */
	private String send_name = "";// 发送人昵称
	private String users_id = "";
	private String get_name = "";// 接收人昵称
	private String get_id = "";// 接收人id
	/**
	 * Links the message to a Dynamic by id, stored exactly as given.
	 */
	private String dynamicId = "";// 动态id
	/**
	 * Audio length is text, stored the same way as Dynamic's radio_time.
	 */
	private String radio_time = "";// 语音时长
	private String cats = "";
	private String age = "";// 年龄

	public void setId(String id) {
		this.id = id;
	}

	public String getSend_users_id() {
		return send_users_id;
	}

	public void setSend_users_id(String send_users_id) {
		this.send_users_id = send_users_id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setRead_time(String read_time) {
		this.read_time = read_time;
	}

	public String getNoread_num() {
		return noread_num;
	}

	public void setNoread_num(String noread_num) {
		this.noread_num = noread_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSend_name() {
		return send_name;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public String getUsers_id() {
		return users_id;
	}

	public void setUsers_id(String users_id) {
		this.users_id = users_id;
	}

	public void setGet_name(String get_name) {
		this.get_name = get_name;
	}

	public void setGet_id(String get_id) {
		this.get_id = get_id;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getRadio_time() {
		return radio_time;
	}

	public void setRadio_time(String radio_time) {
		this.radio_time = radio_time;
	}

	public String getCats() {
		return cats;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
