/*
 * Plain holder for a block record; all three strings default to "", flag has a getter, and the two
 * user ids have only setters.
 */
package com.belvarex.xd.model;

public class Black {

	private String flag = "";// 拉黑状态
	private String sendUserId = "";// 拉黑人
	private String getUserId = "";// 被拉黑人

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public void setGetUserId(String getUserId) {
		this.getUserId = getUserId;
	}
}
