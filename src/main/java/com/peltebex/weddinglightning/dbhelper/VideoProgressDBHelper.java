/*
 * Opens the app's local SQLite database and, only when it is first created, builds a table that
 * stores an integer progress against each video URL.
 */
package com.peltebex.weddinglightning.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 视频进度数据库helper
 * 
 */

public class VideoProgressDBHelper extends SQLiteOpenHelper {

	public VideoProgressDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "hlvideo";

	/**
	 * The autoincrement _id is the only key; nothing keeps video_url unique, so one URL can hold
	 * several rows.
	 */
	private static final String CREATE_TABLE_SQL = "create table if not exists video_progress"
			+ "(_id integer primary key autoincrement,"
			+ "video_url varchar(255)," + "video_progress integer)";

	public static final String TABLE_NAME = "video_progress";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);// 执行建表
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
