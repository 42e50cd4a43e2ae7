package com.belvarex.xd.entity;

/**
 * Each flag starts as "", matching neither "0" nor "1"; testing "1".equals(...) makes an unset
 * flag read as nothing new.
 */
public class MainNewMessage {

	private String newActivity = "" ; // 新活动:0无新活动 1有新活动
	private String newGift = ""; // 新礼物:0无新礼物 1有新礼物
	private String newMessage = ""; // 新邀请: 0无新邀请 1有新邀请
	/**
	 * @return the newActivity
	 */
	public String getNewActivity() {
		return newActivity;
	}
	/**
	 * @param newActivity the newActivity to set
	 */
	public void setNewActivity(String newActivity) {
		this.newActivity = newActivity;
	}
	/**
	 * @return the newGift
	 */
	public String getNewGift() {
		return newGift;
	}
	/**
	 * @param newGift the newGift to set
	 */
	public void setNewGift(String newGift) {
		this.newGift = newGift;
	}
	/**
	 * @return the newMessage
	 */
	public String getNewMessage() {
		return newMessage;
	}
	/**
	 * @param newMessage the newMessage to set
	 */
	public void setNewMessage(String newMessage) {
		this.newMessage = newMessage;
	}
}
