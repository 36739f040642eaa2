/*
 * OrmLite open helper for the download record table, handed out as one shared instance through
 * getHelper. onCreate builds the table on first open, and getDownloadRecord gives the DAO for it.
 */
package com.dalrivio.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.app.bean.DownloadRecordBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 下载记录数据库, 全应用一个实例
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "bbyl.db";
	/**
	 * Raising this makes the framework call onUpgrade, which changes nothing, so any schema change
	 * needs code there.
	 */
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper instance;
	private final Context appContext;

	private DatabaseHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * Activities may be passed; the helper keeps the application context. A new application (a new
	 * process) gets a new helper.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		Context app = context.getApplicationContext();
		// The helper is rebuilt when the application context differs from the one it was made
		// with.
		if (instance == null || instance.appContext != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DownloadRecordBean.class);
		} catch (SQLException e) {
			// onCreate can't throw SQLException, so the error is wrapped, and a failed table
			// creation stops the open.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// only version 1 exists
	}

	public Dao<DownloadRecordBean, Integer> getDownloadRecord() throws SQLException {
		return getDao(DownloadRecordBean.class);
	}
}
