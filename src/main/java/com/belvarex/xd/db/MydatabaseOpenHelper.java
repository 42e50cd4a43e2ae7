package com.belvarex.xd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MydatabaseOpenHelper extends SQLiteOpenHelper {
	public String mdbname = "";

	/**
	 * Instantiates a new mydatabase open helper.
	 * 
	 * @param context
	 *            the context
	 * @param dbname
	 *            the dbname
	 */
	public MydatabaseOpenHelper(Context context, String dbname) {
		// The version is fixed at 1, so onUpgrade never fires for files this helper creates.
		// Schema changes reach only newly created files.
		super(context, dbname, null, 1);
		mdbname = dbname;
	}

	/**
	 * Instantiates a new mydatabase open helper.
	 * 
	 * @param context
	 *            the context
	 * @param dbname
	 *            the dbname
	 * @param factory
	 *            the factory
	 * @param version
	 *            the version
	 */
	public MydatabaseOpenHelper(Context context, String dbname, SQLiteDatabase.CursorFactory factory, int version) {
		// mdbname is set only by the two-argument constructor.
		super(context, dbname, factory, version);
	}

	/**
	 * Synchronized so that concurrent callers sharing this helper open the file one at a time.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// If the emo table fails to create, the exception skips the chatmsg table too, and the
			// error is only printed.
			createEmoTable(db);
			createChatMsgTable(db);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the emo table.
	 * 
	 * @param db
	 *            the db
	 */
	private void createEmoTable(SQLiteDatabase db) {
		// IF NOT EXISTS keeps the call harmless if the table is already in the file.
		db.execSQL("CREATE TABLE IF NOT EXISTS emo " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "HTTPURL TEXT, " + "EMOID TEXT, " + "KINDID TEXT, "
				+ "EMOTYPE INTEGER, " + "EMOCONTENT TEXT)");
	}

	/**
	 * Creates the chat msg table.
	 * 
	 * @param db
	 *            the db
	 */
	private void createChatMsgTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS chatmsg " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " USERNAME TEXT, USERID TEXT, USERGENDER INTEGER, USERTYPE INTEGER, MSGTYPE INTEGER, MSGBODY TEXT, USERAVATAR TEXT, URL TEXT, LOCALURL TEXT,"
				+ " VOICTIME TEXT, ADDTIME TEXT, READTIME TEXT, ISREAD INTEGER, GIFTDODE TEXT, EMOTYPE INTEGER, EMOCODE INTEGER, EMOKIND INTEGER, LONGITUDE TEXT, LATITUDE TEXT,"
				+ " GAMETYPE INTEGER, GAMERIGHT INTEGER, GAMELEFT INTEGER, GAMERESULT INTEGER)");
	}
}
