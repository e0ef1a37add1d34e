/*
 * Creates and versions the app's local SQLite database through Android's SQLiteOpenHelper. The
 * framework calls onCreate on the first open to build five tables and seed two setting rows. It
 * calls onUpgrade when the stored version differs from VERSION; onUpgrade drops all five tables
 * and reruns onCreate, so every stored row is lost. findList wraps a query and turns a SQL error
 * into null, so callers must handle null as well as an empty cursor.
 */
package com.app.minutes.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class sqlDbHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "5minutesDb.db"; 
	/**
	 * Changing this number makes the next open run onUpgrade, which wipes and rebuilds every
	 * table.
	 */
	private static final int VERSION = 1; // 設定版本資訊

	public sqlDbHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 只有在第一次使用時會被執行,相當於init的動作
		// 執行建立資料表的動作
		String LectureInfoSql = "CREATE TABLE " + "COMM_LECTURE_INFO"
				+ " (L_ID VARCHAR PRIMARY KEY, L_NAME varchar,L_KEY varchar," +
						" L_DESC VARCHAR,L_UNIT varchar,CATALOG_ID varchar," +
						"L_IMG varchar,L_DOWN_IMG varchar,L_PLAY_URL varchar," +
						"L_POINT integer,CREATE_DATE DATETIME,IS_RECOMMEND VARCHAR," +
						"L_LENGTH VARCHAR,L_PARENT VARCHAR)";

		String SysDictSql = "CREATE TABLE "+ "COMM_SYS_DICT"
				+" (DICT_ID VARCHAR PRIMARY KEY , DICT_NAME varchar,"+
				"DICT_PARENT varchar,CREATE_DATE DATETIME);";
		
		// Neither history table declares a key, so repeated inserts of the same lecture or keyword
		// add duplicate rows.
		String HistoryInfoSql = "CREATE TABLE "+ "PAD_HISTORY_INFO" +
				" (L_ID VARCHAR,L_NAME VARCHAR,L_POINT VARCHAR,L_IMG VARCHAR,"+
				"L_TEACHER VARCHAR,L_CATALOG VARCHAR,L_LENGTH VARCHAR, CREATE_DATE DATETIME);";
		
		String SearchInfoSql = "CREATE TABLE "+ "SEARCH_HISTORY_INFO" +
				" (K_ID VARCHAR,K_NAME VARCHAR,K_COUNT integer);";
		
		String SystemSetting = "CREATE TABLE "+ "SYS_SETTING_INFO" +
				" (SYS_ID VARCHAR,SYS_INDEX VARCHAR,UPDATE_DATE DATETIME)";
		
		Log.i("exce:",LectureInfoSql);
		db.execSQL(LectureInfoSql);
		db.execSQL(SysDictSql);
		db.execSQL(HistoryInfoSql);
		db.execSQL(SearchInfoSql);
		db.execSQL(SystemSetting);
		
		// Both seed rows store the value '0' and are inserted only here, so they exist after a
		// fresh create or an upgrade.
		String insertDataSql = "INSERT INTO SYS_SETTING_INFO VALUES('UPDATE_INDEX_COURSE','0','2013-08-08 00:00:00')";
		db.execSQL(insertDataSql);
		
		insertDataSql = " INSERT INTO SYS_SETTING_INFO VALUES('ALREADY_READ_HELP','0','2013-08-08 00:00:00')";
		db.execSQL(insertDataSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 第一次使用不會執行, 如果偵測到版本編號，並且是不一致時就會執行此方法
		db.execSQL("drop table if exists COMM_LECTURE_INFO");
		db.execSQL("drop table if exists COMM_SYS_DICT");
		db.execSQL("drop table if exists PAD_HISTORY_INFO");
		db.execSQL("drop table if exists SEARCH_HISTORY_INFO");
		db.execSQL("drop table if exists SYS_SETTING_INFO");
		onCreate(db);
	}

	/**
	 * The caller supplies the open database and owns the returned cursor, which it must close.
	 */
	public Cursor findList(SQLiteDatabase sdb, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		Cursor c = null;
		try {
			c = sdb.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		} catch (android.database.SQLException sqle) {
			Log.v("Get findList:", "findList->findList.SQLException");
			return null;
		}

		return c;
	}
}
