/*
 * Reads and writes string values in the kv_cache table by key. Errors are logged and swallowed: a
 * failed set is silent, and a failed get returns null just as a missing key does.
 */
package com.velnebex.gugu.dto;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.dratera.lib.util.MLog;

import java.sql.SQLException;

public class KVDao extends BaseDaoImpl<KV, Long>
{
	private static final String TAG = "dbmgr";
	
	public void set(String key, String value)
	{
		// Unlike CacheDao.set, there is no check for a null or empty key here.
		KV kv = new KV();
		kv.key = key;
		kv.value = value;
		try {
			// Since key is the table id, an existing row for this key is updated in place.
			this.createOrUpdate(kv);
		} catch (SQLException e) {
			MLog.e(TAG, e.getMessage(), e);
		}
	}
	
	public String get(String key)
	{
		QueryBuilder<KV, Long> qb = queryBuilder();
		try {
			// Looks the key up by its column name; at most one row can match because key is the
			// primary key.
			KV kv = qb.where().eq(KV.COL_KEY, key).queryForFirst();
			if (kv != null)
				return kv.value;
		} catch (SQLException e) {
			MLog.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	public KVDao(Class<KV> dataClass) throws SQLException 
	{
		super(dataClass);
	}

	public KVDao(ConnectionSource connectionSource, Class<KV> dataClass)
			throws SQLException 
	{
		super(connectionSource, dataClass);
	}

	public KVDao(ConnectionSource connectionSource,
			DatabaseTableConfig<KV> tableConfig) throws SQLException 
	{
		super(connectionSource, tableConfig);
	}
}
