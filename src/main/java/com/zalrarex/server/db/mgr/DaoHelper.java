/*
 * Opens the app's SQLite database through ORMLite and creates one table per class in talbeClazz,
 * which now holds only Message. Whenever the stored version differs, onUpgrade drops each listed
 * table and creates it again, so existing rows are lost.
 */
package com.zalrarex.server.db.mgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrarex.server.aidl.model.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 建表
 */
public class DaoHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this makes onUpgrade run on devices that hold an older database.
	 */
	private static final int DB_VERSION = 22;

	/**
	 * Each class listed here is created and dropped by both loops below.
	 */
	private static final List<Class<?>> talbeClazz = new ArrayList<Class<?>>();

	static {
		// 消息Po
		talbeClazz.add(Message.class);
	}

	public DaoHelper(Context context, String dbName) {
		super(context, dbName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		dropTable();
		createTable();
	}

	private void createTable() {
		try {
			Iterator<Class<?>> iter = talbeClazz.iterator();
			while (iter.hasNext()) {
				TableUtils.createTable(connectionSource, iter.next());
			}
		} catch (SQLException e) {
			// An exception stops the loop at the failing class, so later classes get no table, and
			// the error is only printed.
			e.printStackTrace();
		}

	}

	private void dropTable() {
		try {
			Iterator<Class<?>> iter = talbeClazz.iterator();
			while (iter.hasNext()) {
				// The true argument tells ORMLite to ignore errors, such as a table that does not
				// exist.
				TableUtils.dropTable(connectionSource, iter.next(), true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
