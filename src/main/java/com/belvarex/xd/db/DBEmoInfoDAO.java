package com.belvarex.xd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belvarex.xd.model.NewEmo;

import java.util.ArrayList;
import java.util.List;

public class DBEmoInfoDAO {

	/** The mhelper. */
	private MydatabaseOpenHelper mHelper = null;

	/**
	 * Instantiates a new DB emo info dao.
	 * 
	 * @param context
	 *            the context
	 * @param dbAddress
	 *            the db address
	 */
	public DBEmoInfoDAO(Context context, String dbAddress) {
		mHelper = new MydatabaseOpenHelper(context, dbAddress);
	}

	/**
	 * Gets the new emo by kind id.
	 * 
	 * @param bean
	 *            the bean
	 * @return the new emo by kind id
	 */
	public List<NewEmo> getNewEmoByKindId(NewEmo bean) {
		List<NewEmo> list = getEmoList(bean.getKindId(), String.valueOf(bean.getEmoType()));
		return list;
	}

	/**
	 * Gets the new emo by kind id.
	 * 
	 * @param kindId
	 *            the kind id
	 * @param emoType
	 *            the emo type
	 * @return the new emo by kind id
	 */
	public List<NewEmo> getNewEmoByKindId(String kindId, int emoType) {
		List<NewEmo> list = getEmoList(kindId, String.valueOf(emoType));
		return list;
	}

	/**
	 * Adds the emo.
	 * 
	 * @param bean
	 *            the bean
	 */
	public void addEmo(NewEmo bean) {
		SQLiteDatabase db = null;

		try {
			db = mHelper.getWritableDatabase();
			// EMOCONTENT is expected to be the empty string until a local copy exists.
			// getNoLocalPath and setLocalPath depend on that.
			String insertCmd = "INSERT INTO emo (HTTPURL,EMOID,KINDID,EMOTYPE,EMOCONTENT)" + " VALUES(?,?,?,?,?)";
			db.execSQL(insertCmd, new Object[] { bean.getHttpUrl(), bean.getEmoId(), bean.getKindId(), bean.getEmoType(), bean.getEmoContents() });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Gets the no local path.
	 * 
	 * @return the no local path
	 */
	public List<NewEmo> getNoLocalPath() {
		List<NewEmo> emoList = new ArrayList<NewEmo>();
		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			db = mHelper.getReadableDatabase();
			// Matches only the empty string. Rows with NULL EMOCONTENT are not returned, because
			// NULL never equals ''.
			String selectCmd = "SELECT HTTPURL,EMOID,KINDID FROM emo WhERE EMOCONTENT = ?";
			result = db.rawQuery(selectCmd, new String[] { "" });
			if (result != null && result.moveToFirst()) {
				result.moveToFirst();
				while (!result.isAfterLast()) {
					NewEmo emo = new NewEmo();
					emo.setHttpUrl(result.getString(0));
					emo.setEmoId(result.getString(1));
					emo.setKindId(result.getString(2));
					emoList.add(emo);
					result.moveToNext();
				}
			}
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
		return emoList;
	}

	/**
	 * Sets the local path.
	 * 
	 * @param bean
	 *            the bean
	 * @return true, if successful
	 */
	public boolean setLocalPath(NewEmo bean) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			// Updates every row sharing this EMOID and KINDID pair. Returns true even if no row
			// matched.
			String updateCmd = "UPDATE emo SET EMOCONTENT = ? WHERE EMOID= ? AND KINDID = ?";
			db.execSQL(updateCmd, new Object[] { bean.getEmoContents(), bean.getEmoId(), bean.getKindId() });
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

	public boolean deleteEmoByIdKindId(NewEmo bean) {
		// Only the kind id is used. EMOID plays no part in the delete.
		return deleteEmoByIdKindId(bean.getKindId());
	}
	
	/**
	 * Delete emo by kind id.
	 * 
	 * @param kindId
	 *            the kind id
	 * @return true, if successful
	 */
	public boolean deleteEmoByIdKindId(String kindId) {
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			// Removes every emo row of the kind.
			String selectCmd = "DELETE FROM emo WHERE KINDID = ?";
			db.execSQL(selectCmd, new Object[] { kindId });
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
	 * Gets the emo list.
	 * 
	 * @param kindId
	 *            the kind id
	 * @param emoType
	 *            the emo type
	 * @return the emo list
	 */
	private List<NewEmo> getEmoList(String kindId, String emoType) {
		List<NewEmo> emoList = new ArrayList<NewEmo>();
		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			db = mHelper.getReadableDatabase();
			// emoType arrives as text. The INTEGER affinity of EMOTYPE lets a bound '2' match a
			// stored 2.
			String selectCmd = "SELECT HTTPURL,EMOID,KINDID,EMOTYPE,EMOCONTENT FROM emo WhERE KINDID = ? AND EMOTYPE = ? ";
			result = db.rawQuery(selectCmd, new String[] { kindId, emoType });
			if (result != null && result.moveToFirst()) {
				result.moveToFirst();
				while (!result.isAfterLast()) {
					NewEmo emo = new NewEmo();
					emo.setHttpUrl(result.getString(0));
					emo.setEmoId(result.getString(1));
					emo.setKindId(result.getString(2));
					emo.setEmoType(result.getInt(3));
					emo.setEmoContents(result.getString(4));
					emoList.add(emo);
					result.moveToNext();
				}
			}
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
		return emoList;
	}
}
