package com.belvarex.xd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.model.FriendMessage;

import java.util.ArrayList;
import java.util.List;

public class DBChatMsgInfoDAO {

	/**
	 * The mhelper.
	 */
	private MydatabaseOpenHelper mHelper = null;

	/**
	 * The db.
	 */
	SQLiteDatabase db = null;

	/**
	 * Instantiates a new DB chat msg info dao on the current user's database.
	 * 
	 * @param context
	 *            the context
	 */
	public DBChatMsgInfoDAO(Context context) {
		// The database file is named after the id CommFuc.getUid returns, so each user gets their
		// own tables.
		String currentId = CommFuc.getUid(context);
		mHelper = new MydatabaseOpenHelper(context, currentId);
	}

	/**
	 * Instantiates a new DB chat msg info dao.
	 * 
	 * @param context
	 *            the context
	 * @param dbName
	 *            the db name
	 */
	public DBChatMsgInfoDAO(Context context, String dbName) {
		mHelper = new MydatabaseOpenHelper(context, dbName);
	}

	/**
	 * Gets the chat msg by user id.
	 * 
	 * @param pageNum
	 *            the page num
	 * @return the chat msg by user id
	 */
	public List<ChatMsg> getChatMsgByUserId(ChatMsg bean, int pageNum) {
		// Despite the name, pageNum is a row count, not a page index. See getChatMsgList.
		List<ChatMsg> list = getChatMsgList(bean.getUserId(), pageNum);
		return list;
	}

	/**
	 * Gets the chat msg by user id.
	 * 
	 * @param userid
	 *            the user id
	 * @param pageNum
	 *            the page num
	 * @return the chat msg by user id
	 */
	public List<ChatMsg> getChatMsgByUserId(String userid, int pageNum) {
		List<ChatMsg> list = getChatMsgList(userid, pageNum);
		return list;
	}
	
	/**
	 * Update msg by id.
	 * 
	 * @param userId
	 *            the user id
	 * @return true, if successful
	 */
	public boolean updateMsgById(String userId) {
		// Stays true only if execSQL does not throw. Zero matching rows still counts as success.
		boolean result = true;
		try {
			db = mHelper.getWritableDatabase();
			// ISREAD 1 marks an unread row. This flips all of that user's unread rows to 0, which
			// drops them out of the SUM(ISREAD) counts.
			String selectCmd = "UPDATE CHATMSG SET ISREAD =0 WHERE ISREAD = 1 AND USERID = ?";
			db.execSQL(selectCmd, new Object[] { userId });
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}
	

	/**
	 * Delete msg by id.
	 * 
	 * @param userId
	 *            the user id
	 * @return true, if successful
	 */
	public boolean deleteMsgById(String userId) {
		boolean result = true;
		try {
			db = mHelper.getWritableDatabase();
			// Removes every stored message exchanged with that user.
			String selectCmd = "DELETE FROM CHATMSG WHERE USERID = ?";
			db.execSQL(selectCmd, new Object[] { userId });
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Gets the private msg num.
	 * 
	 * @return the private msg num
	 */
	public int getPrivateMsgNum(ChatMsg bean) {
		return getPrivateMsgNum(bean.getUserId());
	}

	/**
	 * Gets the private msg num.
	 * 
	 * @param userId
	 *            the user id
	 * @return the private msg num
	 */
	public int getPrivateMsgNum(String userId) {
		int msgNum = 0;
		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			db = mHelper.getReadableDatabase();
			// The aggregate always yields exactly one row, so moveToFirst succeeds. With no
			// matching rows, or all rows read, the result is NULL or 0. Assumes ISREAD holds only
			// 0 or 1, so the sum equals the unread count.
			String selectCmd = "SELECT SUM(ISREAD) AS MSGNUM FROM CHATMSG WHERE USERID = ?";
			result = db.rawQuery(selectCmd, new String[] { userId });
			if (result != null && result.moveToFirst()) {
				msgNum = result.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null && !result.isClosed()) {
				result.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return msgNum;
	}
	
	/**
	 * Gets the private msg num over all users.
	 * 
	 * @return the private msg num
	 */
	public int getPrivateMsgNum() {
		int msgNum = 0;
		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			db = mHelper.getReadableDatabase();
			// This is the unread total across all users in this database.
			String selectCmd = "SELECT SUM(ISREAD) AS MSGNUM FROM CHATMSG ";
			result = db.rawQuery(selectCmd, null);
			if (result != null && result.moveToFirst()) {
				msgNum = result.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null && !result.isClosed()) {
				result.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return msgNum;
	}

	/**
	 * Gets the private msg.
	 * 
	 * @return the private msg
	 */
	public List<FriendMessage> getPrivateMsg() {
		List<FriendMessage> list = getFriendMessage();
		return list;
	}

	/**
	 * Gets the friend message.
	 * 
	 * @return the friend message
	 */
	private List<FriendMessage> getFriendMessage() {
		List<FriendMessage> friendMessageList = new ArrayList<FriendMessage>();

		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			db = mHelper.getReadableDatabase();
			// Returns one row per USERID, where MSGNUM is that user's unread count; MAX(_id) makes
			// SQLite take the other columns from the newest row. Column positions are read by
			// index below, so a reordered select list must be matched there.
			String selectCmd = "SELECT SUM(ISREAD) AS MSGNUM,USERNAME,USERID,USERAVATAR,USERGENDER,MSGBODY,ADDTIME,MAX(_id) FROM CHATMSG " + " GROUP BY USERID " + " ORDER BY  ADDTIME DESC";
			result = db.rawQuery(selectCmd, null);

			if (result != null && result.moveToFirst()) {
				result.moveToFirst();
				while (!result.isAfterLast()) {
					FriendMessage bean = new FriendMessage();
					bean.setMessageNumber(result.getInt(0));
					bean.setFriendName(result.getString(1));
					bean.setFirendId(result.getString(2));
					bean.setFirendImageUrl(result.getString(3));
					bean.setFriendGender(result.getInt(4));
					bean.setMessageContext(result.getString(5));
					bean.setTime(result.getString(6));

					friendMessageList.add(bean);
					result.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null && !result.isClosed()) {
				result.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return friendMessageList;
	}

	/**
	 * Adds the chat msg.
	 * 
	 * @param bean
	 *            the bean
	 */
	public void addChatMsg(ChatMsg bean) {
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			// The column list and the 23 placeholders must stay in the same order as the Object
			// array below.
			String insertCmd = "INSERT INTO chatmsg (USERNAME,USERID ,USERGENDER,USERTYPE,MSGTYPE,MSGBODY,USERAVATAR,URL,LOCALURL,VOICTIME,ADDTIME,READTIME,ISREAD,GIFTDODE,EMOTYPE,EMOCODE,EMOKIND,LONGITUDE,LATITUDE,GAMETYPE,GAMERIGHT,GAMELEFT,GAMERESULT)"
					+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// messages of type 2 are stored without a local path
			db.execSQL(insertCmd, new Object[] { bean.getUserName(), bean.getUserId(), bean.getUserGender(), bean.getUserType(), bean.getMsgType(), bean.getMsgBody(), bean.getUserAvatar(),
					bean.getUrl(), bean.getMsgType() == 2 ? "" : bean.getLocalUrl(), bean.getVoicTime(), String.valueOf(System.currentTimeMillis() / 1000), bean.getReadTime(), bean.getIsRead(), bean.getGiftDode(),
					bean.getEmoType(), bean.getEmoCode(), bean.getEmoKind(), bean.getLongitude(), bean.getLatitude(), bean.getGameType(), bean.getGameRight(), bean.getGameLeft(), bean.getGameResult() });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	public boolean updateChatMsgByUserId(ChatMsg bean) {
		return updateChatMsgByUserId(bean.getUserId());
	}
	
	/**
	 * Update chat msg by user id.
	 * 
	 * @param UserId
	 *            the user id
	 * @return true, if successful
	 */
	public boolean updateChatMsgByUserId(String UserId) {
		// Starts false and is set only after execSQL returns.
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			// Same statement as updateMsgById, which instead defaults to true and sets false on
			// failure.
			String updateCmd = "update chatmsg set ISREAD = 0 where ISREAD = 1 And USERID = ?";
			db.execSQL(updateCmd, new Object[] { UserId });
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Up date game result by msg id.
	 * 
	 * @param bean
	 *            the bean
	 * @return true, if successful
	 */
	public boolean upDateGameResultByMsgId(ChatMsg bean) {
		return upDateGameResultByMsgId(bean.getMsgId(), bean.getGameResult());
	}

	/**
	 * Up date game result by msg id.
	 * 
	 * @param msgId
	 *            the msg id
	 * @param msgValue
	 *            the msg value
	 * @return true, if successful
	 */
	public boolean upDateGameResultByMsgId(String msgId, int msgValue) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			// msgValue is an int, so only digits and a sign are spliced into the SQL text. msgId
			// is bound against the row key _id.
			String updateCmd = "update chatmsg set GAMERESULT = " + msgValue + " where _id= ?";
			db.execSQL(updateCmd, new Object[] { msgId });
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Sets the emo type of all messages with emo type 1 to 2.
	 * 
	 * @return true, if successful
	 */
	private boolean upDateEmoTypeByMsgId() {
		// Runs across the whole table, not just one user's messages.
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			String updateCmd = "update chatmsg set EMOTYPE = 2 WHERE EMOTYPE = 1";
			db.execSQL(updateCmd);
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Gets the chat msg list.
	 * 
	 * @param userId
	 *            the user id
	 * @param pageNum
	 *            the page num
	 * @return the chat msg list
	 */
	private List<ChatMsg> getChatMsgList(String userId, int pageNum) {
		String selectNum = String.valueOf(pageNum);
		List<ChatMsg> chatMsgList = new ArrayList<ChatMsg>();
		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			db = mHelper.getReadableDatabase();
			// The inner query picks the newest pageNum rows by _id. The outer query puts them back
			// in oldest-first order. For example, with ids 1..50 and pageNum 20, it returns ids
			// 31..50 ascending. In SQLite a negative LIMIT means no limit.
			String selectCmd = "SELECT * FROM (SELECT USERNAME,USERID,USERGENDER,USERTYPE,MSGTYPE,MSGBODY,USERAVATAR,URL,VOICTIME,ADDTIME,READTIME,ISREAD,GIFTDODE,EMOTYPE,EMOCODE,LONGITUDE,LATITUDE,GAMETYPE,GAMERIGHT,GAMELEFT,GAMERESULT,_id,EMOKIND,LOCALURL FROM chatmsg WhERE USERID = ?"
					+ " ORDER BY _id DESC LIMIT ?) ORDER BY _id ASC";
			// LIMIT is bound as a string. SQLite converts it to an integer.
			result = db.rawQuery(selectCmd, new String[] { userId, selectNum });

			if (result != null && result.moveToFirst()) {
				result.moveToFirst();
				while (!result.isAfterLast()) {
					ChatMsg bean = new ChatMsg();
					bean.setUserName(result.getString(0));
					bean.setUserId(result.getString(1));
					bean.setUserGender(result.getInt(2));
					bean.setUserType(result.getInt(3));
					bean.setMsgType(result.getInt(4));
					bean.setMsgBody(result.getString(5));
					bean.setUserAvatar(result.getString(6));
					bean.setUrl(result.getString(7));
					bean.setVoicTime(result.getString(8));
					bean.setAddTime(result.getString(9));
					bean.setReadTime(result.getString(10));
					bean.setIsRead(result.getInt(11));
					bean.setGiftDode(result.getString(12));
					bean.setEmoType(result.getInt(13));
					bean.setEmoCode(result.getInt(14));
					bean.setLongitude(result.getString(15));
					bean.setLatitude(result.getString(16));
					bean.setGameType(result.getInt(17));
					bean.setGameRight(result.getInt(18));
					bean.setGameLeft(result.getInt(19));
					bean.setGameResult(result.getInt(20));
					bean.setMsgId(result.getString(21));
					bean.setEmoKind(result.getInt(22));
					bean.setLocalUrl(result.getString(23));

					chatMsgList.add(bean);
					result.moveToNext();
				}
			}
			// Called after the rows are read, so this page still carries EMOTYPE 1. Later reads of
			// any user see 2.
			upDateEmoTypeByMsgId();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (result != null && !result.isClosed()) {
				result.close();
			}
		}
		return chatMsgList;
	}

}
