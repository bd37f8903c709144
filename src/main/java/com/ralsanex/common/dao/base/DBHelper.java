/*
 * Opens the app database with a version chosen by the caller and creates no tables itself. Raising
 * that version makes onUpgrade drop every user table, so the DAOs rebuild them on next use.
 */
package com.ralsanex.common.dao.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsanex.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的数据库；各表由BaseDAO按model类建立("create table if not exists")
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "agent.db";

	public DBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 表在各DAO第一次使用时建立
		Logger.d("database " + DB_NAME + " created");
	}

	/**
	 * 版本升级时删掉所有表，DAO再按新的model类建表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<String>();
		// Leaves out SQLite's own sqlite_ tables and Android's android_metadata, which must not be
		// dropped.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name <> 'android_metadata'", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		// Names are collected and the cursor closed before any drop, so the catalogue is not
		// changed while it is being read.
		for (String table : tables) {
			// Brackets quote the name so unusual table names still parse.
			db.execSQL("DROP TABLE IF EXISTS [" + table + "]");
		}
	}
}
