/*
 * Opens the per-user SQLite database through ORMLite and hands out DAOs for the KV and CacheDto
 * tables. One shared instance lives in a static field, which getMgr creates on first use while
 * counting each call. close only really closes it when that count reaches zero, and release forces
 * the close. Both creation and upgrade end in to1203. An upgrade first drops both tables, so
 * cached data does not survive a version change.
 */
package com.velnebex.gugu.dto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dratera.lib.util.MLog;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * sqlite数据库助手类
 */
public class DBMgr extends OrmLiteSqliteOpenHelper
{
	private static final String TAG = "dbmgr";
	
	//数据库版本
	private static final int VER_1203 = 21;

	/**
	 * Counts getMgr calls minus close calls; the database is closed only when this falls to zero.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static DBMgr helper = null;

	
	/**
	 * kv对象缓存
	 */
	private CacheDao cacheDao = null;
	
	/**
	 * kv缓存
	 */
	private KVDao kvDao = null;


	public CacheDao getCacheDao()
	{
		// The DAO is created once and cached; if creation fails, null is returned and the next
		// call tries again.
		if (cacheDao == null) {
			try {
				cacheDao = getDao(CacheDto.class);
			} catch (SQLException e) {
				MLog.e(TAG, e.getMessage(), e);
			}
		}
		return cacheDao;
	}
	
	public KVDao getKVDao() 
	{
		if (kvDao == null) {
			try {
				kvDao = getDao(KV.class);
			} catch (SQLException e) {
				MLog.e(TAG, e.getMessage(), e);
			}
		}
		return kvDao;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource cs) 
	{
		to1203(cs);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource cs,
			int oldVersion, int newVersion) 
	{
		try 
		{
			// Both tables are dropped, ignoring any that do not exist, so their contents are lost
			// before to1203 recreates them.
			TableUtils.dropTable(connectionSource, KV.class, true);
			TableUtils.dropTable(connectionSource, CacheDto.class, true);
		} 
		catch (Exception e) 
		{
			MLog.e(TAG, "create table", e);
		}
		to1203(cs);
	}
	
	/**
	 * 创建表的方法
	 * @param cs
	 */
	private void to1203(ConnectionSource cs) 
	{
		try 
		{
			// A failure on KV skips creating CacheDto as well, and the error is only logged.
			TableUtils.createTable(connectionSource, KV.class);
			TableUtils.createTable(connectionSource, CacheDto.class);
		} 
		catch (SQLException e) 
		{
			MLog.e(TAG, "create table", e);
		}
	}

	
	/**
	 * 获取sqlite数据库助手实例
	 */
	public static DBMgr getMgr() 
	{
		// Each call increments the usage count, so every getMgr should be balanced by one close.
		return getHelper(PeopleApplication.APP_CONTEXT);
	}

	private static synchronized DBMgr getHelper(Context context) 
	{
		if (helper == null) 
		{
			helper = new DBMgr(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}

	public static synchronized void release() 
	{
		if (helper != null) 
		{
			// Setting the count to 1 makes the following close drop it to zero, so the database
			// closes however many users still hold it.
			usageCounter.set(1);
			helper.close();
			helper = null;
		}
	}

	@Override
	public void close() 
	{
		// Under getHelper's lock, so no getMgr hands out this instance while it closes.
		synchronized (DBMgr.class)
		{
			if (usageCounter.decrementAndGet() == 0) 
			{
				super.close();
				helper = null;
			}
		}
	}

	private DBMgr(Context context) 
	{
		// VER_1203 is the schema version passed to the open helper, and R.raw.ormlite_config
		// supplies the table configuration for ORMLite.
		super(context, buildDBName(), null, VER_1203, R.raw.ormlite_config);
	}
	
	public static String buildDBName()
	{
		// The current user id goes into the file name, so each user gets a separate database, for
		// example user 42 opens zhpeople42.db. The name is fixed when the shared instance is
		// created.
		String dbName = String.format("zhpeople%d.db", PrefUtil.Instance().getUserId());
		MLog.d(TAG, dbName);
		return dbName;
	}
}
