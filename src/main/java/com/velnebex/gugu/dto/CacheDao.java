/*
 * Stores Serializable values in the CacheDto table under a string key as a persistent key-value
 * cache. Database errors are logged and swallowed, so a failed set looks like a no-op and a failed
 * get returns null.
 */
package com.velnebex.gugu.dto;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;

import java.io.Serializable;
import java.sql.SQLException;

public class CacheDao extends BaseDaoImpl<CacheDto, Long> 
{
	private static final String TAG = "dbmgr";
	
	public void set(String key, Serializable value) 
	{
		// Null or empty keys are ignored, so nothing is written without a key.
		if (StringUtil.isNullOrEmpty(key))
			return;
		
		CacheDto cacheDto = new CacheDto();
		cacheDto.key = key;
		cacheDto.value = value;
		try {
			// createOrUpdate updates the row with the same id if one exists, otherwise it inserts
			// a new one.
			this.createOrUpdate(cacheDto);
		} catch (SQLException e) {
			MLog.e(TAG, e.getMessage(), e);
		}
	}

	public Serializable get(String key) 
	{
		if (StringUtil.isNullOrEmpty(key))
			return null;
		
		QueryBuilder<CacheDto, Long> qb = queryBuilder();
		try {
			// Takes the first match only; a missing key, an empty key and a query error all give
			// null, so null cannot tell them apart.
			CacheDto cache = qb.where().eq("key", key)
					.queryForFirst();
			if (cache != null)
				return cache.value;
		} catch (SQLException e) {
			MLog.e(TAG, e.getMessage(), e);
		}
		return null;
	}


	public CacheDao(Class<CacheDto> dataClass) throws SQLException 
	{
		super(dataClass);
	}

	public CacheDao(ConnectionSource connectionSource, 
			Class<CacheDto> dataClass) throws SQLException 
	{
		super(connectionSource, dataClass);
	}

	public CacheDao(ConnectionSource connectionSource, 
			DatabaseTableConfig<CacheDto> tableConfig) throws SQLException 
	{
		super(connectionSource, tableConfig);
	}
}
