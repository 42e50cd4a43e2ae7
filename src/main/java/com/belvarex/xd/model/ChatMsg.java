/*
 * Plain mutable holder for one chat message as seen by this user: the other party, the message
 * body, media paths, timing, read state, and extra fields for emoji, gifts, games and location. It
 * has no logic; every getter and setter returns or stores the value as given.
 */
package com.belvarex.xd.model;

public class ChatMsg {

	/**
	 * Strings default to "" and ints to 0, so an unfilled message returns empty values rather than
	 * null unless a setter stores null.
	 */
	private String msgId = "";// 消息id
	private String userId = "";// 对方id
	private String userName = "";// 对方昵称
	private String userAvatar = "";// 对方头像
	private int userGender = 0;// 性别
	private int userType = 0;// 发送/接收
	private int msgType = 0;// 消息类型
	private String msgBody = "";// 消息内容
	/**
	 * url and localUrl are separate fields, so a message can carry both a remote address and a
	 * local copy.
	 */
	private String url = "";// 网络地址
	private String localUrl = "";// 本地地址
	/**
	 * Voice length and both times are kept as strings and never parsed here, so their format is
	 * whatever the setter was given.
	 */
	private String voicTime = "";// 语音时长
	private String addTime = "";// 发送时间
	private String readTime = "";// 阅读时间
	private int isRead = 0;// 是否已读
	/**
	 * The emoji fields, like the game fields below, are plain ints that this class gives no
	 * meaning.
	 */
	private int emoType = 0;
	private int emoCode = 0;
	private int emoKind = 0;
	private String giftDode = "";// 礼物代码
	private int gameType = 0;
	private int gameLeft = 0;
	private int gameRight = 0;
	private int gameResult = 0;
	/**
	 * Coordinates are strings, so no numeric range is checked.
	 */
	private String longitude = "";// 经度
	private String latitude = "";// 纬度

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public int getUserGender() {
		return userGender;
	}

	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getVoicTime() {
		return voicTime;
	}

	public void setVoicTime(String voicTime) {
		this.voicTime = voicTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getEmoType() {
		return emoType;
	}

	public void setEmoType(int emoType) {
		this.emoType = emoType;
	}

	public int getEmoCode() {
		return emoCode;
	}

	public void setEmoCode(int emoCode) {
		this.emoCode = emoCode;
	}

	public int getEmoKind() {
		return emoKind;
	}

	public void setEmoKind(int emoKind) {
		this.emoKind = emoKind;
	}

	public String getGiftDode() {
		return giftDode;
	}

	public void setGiftDode(String giftDode) {
		this.giftDode = giftDode;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getGameLeft() {
		return gameLeft;
	}

	public void setGameLeft(int gameLeft) {
		this.gameLeft = gameLeft;
	}

	public int getGameRight() {
		return gameRight;
	}

	public void setGameRight(int gameRight) {
		this.gameRight = gameRight;
	}

	public int getGameResult() {
		return gameResult;
	}

	public void setGameResult(int gameResult) {
		this.gameResult = gameResult;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
