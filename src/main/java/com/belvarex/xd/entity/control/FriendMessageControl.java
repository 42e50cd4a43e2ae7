/*
 * Wraps DBChatMsgInfoDAO for one-to-one chat messages: it reads message lists and counts, deletes
 * one friend's history and marks messages as read. All work is delegated to the DAO built in the
 * constructor from an Android Context.
 */
package com.belvarex.xd.entity.control;

import android.content.Context;

import com.belvarex.xd.db.DBChatMsgInfoDAO;
import com.belvarex.xd.model.FriendMessage;

import java.util.List;

public class FriendMessageControl {
	private DBChatMsgInfoDAO msgDB;

	public FriendMessageControl(Context context) {
		msgDB = new DBChatMsgInfoDAO(context);
	}

	/**
	 * 取多条信息
	 * 
	 * @return 返回FriendMessage列表
	 */
	public List<FriendMessage> getFriendMessage() {
		return msgDB.getPrivateMsg();
	}

	/**
	 * 删除指定人聊天记录
	 * 
	 * @param userId
	 *            朋友ID（单聊）
	 * @return 返回成功或失败
	 */
	public boolean deleteFriMsgByFriId(String userId) {
		return msgDB.deleteMsgById(userId);
	}

	/**
	 * 对指定Id信息设置已读状态
	 * 
	 * @param userId
	 *            朋友ID（单聊）
	 * @return 返回成功或失败
	 */
	public boolean updateFriMsgForReaded(String userId) {
		return msgDB.updateMsgById(userId);
	}

	/**
	 * 更新未读信息
	 * 
	 * @param userId
	 *            朋友ID（单聊）
	 * @return 返回未读信息数
	 */
	public int updateNoReadMsg(String userId) {
		// Counts unread messages first and only issues the update when there are some. It returns
		// the count taken before the update, so 3 unread messages return 3 while the DAO marks
		// them read.
		int noReadNo = getNoReadMessageById(userId);
		if (noReadNo > 0)
			msgDB.updateMsgById(userId);
		return noReadNo;
	}

	/**
	 * 获取朋友信息数目
	 * 
	 * @return 返回信息总数
	 */
	public int getFriendMessages() {
		return msgDB.getPrivateMsgNum();
	}

	/**
	 * 获取指定Id信息未读数
	 * 
	 * @param userId
	 *            朋友ID（单聊）
	 * @return 返回未读信息总数
	 */
	public int getNoReadMessageById(String userId) {
		return msgDB.getPrivateMsgNum(userId);
	}
}
