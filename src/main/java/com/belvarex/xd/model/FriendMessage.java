/*
 * Carries one entry of the home-page message list: a friend's latest message with its time,
 * content and unread count, and the sender's name, avatar URL, gender, id and a voice playback
 * URL. Each field has a plain getter and setter that store values as given. It is Serializable
 * with a fixed serialVersionUID, so it can be written out and read back while that ID stays the
 * same.
 */
package com.belvarex.xd.model;

import java.io.Serializable;

/*
 * 首页消息
 */
public class FriendMessage implements Serializable{
	/**
	 * 首页消息
	 */
	private static final long serialVersionUID = -5098961851501426364L;
	/**
	 * Kept as text as received; nothing here parses or formats it.
	 */
	private String time;// 收到信息的时间
	/**
	 * Starts at 0 when never set; no check stops a negative count.
	 */
	private int messageNumber;// 未读信息数量
	private String messageContext;// 收到的信息内容
	private String friendName;// 发信息者的名字
	private String firendImageUrl;// 发信息者的头像
	/**
	 * Stored as a raw int; this class gives its values no meaning.
	 */
	private int friendGender;// 发信息者的性别
	private String firendId;// 发信息者的id
	private String voiceUrl;//语音播放网址

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}

	public String getMessageContext() {
		return messageContext;
	}

	public void setMessageContext(String messageContext) {
		this.messageContext = messageContext;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFirendImageUrl() {
		return firendImageUrl;
	}

	public void setFirendImageUrl(String firendImageUrl) {
		this.firendImageUrl = firendImageUrl;
	}

	public String getFirendId() {
		return firendId;
	}

	public void setFirendId(String firendId) {
		this.firendId = firendId;
	}

	public int getFriendGender() {
		return friendGender;
	}

	public void setFriendGender(int friendGender) {
		this.friendGender = friendGender;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

}
