/*
 * Holds the reward strings shown for each reward-earning action, each read and written through a
 * getter and setter with no checks. Every field starts as an empty string, so a getter returns ""
 * until its setter is called.
 */
package com.belvarex.xd.entity;

/**
 * 赏金
 */
public class Bounty {

	// 登陆图标
	private String login = "";

	private String invate = "";
	// 今日分享
	private String share = "";
	// 注册奖励
	private String register = "";

	// 上传头像的赏金图标
	private String Avatar = "";

	// 录制爱情宣言
	private String isVideo = "";
	// 完天个人资料
	private String info = "";
	
//	绑定新浪微博的宣传赏金
	private String sina="";
	
//	绑定QQ的宣传赏金
	private String qq="";

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getInvate() {
		return invate;
	}

	public void setInvate(String invate) {
		this.invate = invate;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getAvatar() {
		return Avatar;
	}

	/**
	 * The field is named Avatar with a capital A, so the parameter avatar does not shadow it and
	 * no this qualifier is needed; lowercasing the field would make this line assign the parameter
	 * to itself.
	 */
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSina() {
		return sina;
	}

	public void setSina(String sina) {
		this.sina = sina;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

}
