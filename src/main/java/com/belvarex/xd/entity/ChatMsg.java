/*
 * Carries one chat message between two users as a mutable bean: ids and names of both sides, text
 * or audio address, time and location strings, read state, and extra data for expressions, gifts
 * and a game. Each member is a field with a plain getter and setter and no logic, so values come
 * back exactly as set. Most String fields default to an empty string, but chatMsgId and
 * emoContents start as null and the int fields start at 0.
 */
package com.belvarex.xd.entity;

public class ChatMsg {

	// 表情,礼物,弹幕
	private String chatMsgId;
	/**
	 * Like chatMsgId above, these two have no initializer: emoType reads 0 and emoContents reads
	 * null until set, unlike the empty-string defaults below.
	 */
	private int emoType;
	private String emoContents;

	private String fromId = "";// 发信人id
	private String to = "";// 接收人id
	private String fromName = "";// 发信人用户名
	private String fromAvatar = "";// 发信人头像
	private String url = "";// 文字消息时为信息内容，音频消息时为内容地址
	private String typestyle = "";// 信息类型 0文本 2语音
	private String voiceTime = "";// 语音时间
	private String add_time = "";// 添加时间
	private String read_time = "";// 阅读时间
	private String x_point = "";// 经度
	private String y_point = "";// 纬度
	private String body = "";// 接收的信息头内容
	private String toName = "";// 接收人用户名
	/**
	 * An int, unlike the String typestyle; its default 0 is not among the listed values 1 to 3, so
	 * a message whose type is never set matches none of them.
	 */
	private int type = 0;// 消息类型,1:缘系统情谊 2: 提示 3：缘系统心形
	/**
	 * Starts as "0", so under the listed codes a new message counts as unread until setIf_read is
	 * called.
	 */
	private String if_read = "0";// 是否已读 0未读 1已读
	private String sex = "0";// 性别
	private String gameRisk = "";
	/**
	 * Separate from chatMsgId, whose name differs only in the case of the M. This one defaults to
	 * "0" and uses getChatmsgId/setChatmsgId, the other defaults to null and uses
	 * getChatMsgId/setChatMsgId, so a reader must use the same pair the writer used.
	 */
	private String chatmsgId = "0";// 信息id

	/**
	 * Sits with giftImgSrc; both default to empty, so a message with no gift carries empty strings
	 * here, not null.
	 */
	private String giftCode = "";
	private String giftImgSrc = "";// 礼物图片
	private String gameGuss = "";// 谁先开始处理石头剪刀布的方法

	private String gameGussLeft = "";
	private String gameResult = "";
	private String gameGussRight = "";
	private String expressionCode = "";// 表情图片串

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}

	public String getTypestyle() {
		return typestyle;
	}

	public void setTypestyle(String typestyle) {
		this.typestyle = typestyle;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRead_time() {
		return read_time;
	}

	public void setRead_time(String read_time) {
		this.read_time = read_time;
	}

	public String getX_point() {
		return x_point;
	}

	public void setX_point(String x_point) {
		this.x_point = x_point;
	}

	public String getY_point() {
		return y_point;
	}

	public void setY_point(String y_point) {
		this.y_point = y_point;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getIf_read() {
		return if_read;
	}

	public void setIf_read(String if_read) {
		this.if_read = if_read;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getGameRisk() {
		return gameRisk;
	}

	public void setGameRisk(String gameRisk) {
		this.gameRisk = gameRisk;
	}

	public String getChatmsgId() {
		return chatmsgId;
	}

	public void setChatmsgId(String chatmsgId) {
		this.chatmsgId = chatmsgId;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public String getGiftImgSrc() {
		return giftImgSrc;
	}

	public void setGiftImgSrc(String giftImgSrc) {
		this.giftImgSrc = giftImgSrc;
	}

	public String getGameGuss() {
		return gameGuss;
	}

	public void setGameGuss(String gameGuss) {
		this.gameGuss = gameGuss;
	}

	public String getGameGussLeft() {
		return gameGussLeft;
	}

	public void setGameGussLeft(String gameGussLeft) {
		this.gameGussLeft = gameGussLeft;
	}

	public String getGameResult() {
		return gameResult;
	}

	public void setGameResult(String gameResult) {
		this.gameResult = gameResult;
	}

	public String getGameGussRight() {
		return gameGussRight;
	}

	public void setGameGussRight(String gameGussRight) {
		this.gameGussRight = gameGussRight;
	}

	public String getExpressionCode() {
		return expressionCode;
	}

	public void setExpressionCode(String expressionCode) {
		this.expressionCode = expressionCode;
	}

	public String getChatMsgId() {
		return chatMsgId;
	}

	public void setChatMsgId(String chatMsgId) {
		this.chatMsgId = chatMsgId;
	}

	public int getEmoType() {
		return emoType;
	}

	public void setEmoType(int emoType) {
		this.emoType = emoType;
	}

	/**
	 * Returns null, not an empty string, if setEmoContents was never called, so callers that
	 * compare or concatenate it must allow for null.
	 */
	public String getEmoContents() {
		return emoContents;
	}

	public void setEmoContents(String emoContents) {
		this.emoContents = emoContents;
	}

}
