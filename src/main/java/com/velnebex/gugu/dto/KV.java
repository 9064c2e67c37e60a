/*
 * Maps a string key to a string value in the kv_cache table, with KVDao as its DAO.
 */
package com.velnebex.gugu.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dratera.lib.data.OrmDto;

@DatabaseTable(tableName = KV.TB_NAME, daoClass = KVDao.class)
public class KV extends OrmDto
{
	private static final long serialVersionUID = 1L;

	public static final String TB_NAME = "kv_cache";
	public static final String COL_KEY = "key";
	public static final String COL_VALUE = "value";

	/**
	 * The key column is the primary key, so createOrUpdate in KVDao replaces the value of an
	 * existing key instead of adding a row.
	 */
	@DatabaseField(columnName = COL_KEY, id = true)
	public String key;

	@DatabaseField(columnName = COL_VALUE)
	public String value;

	/**
	 * No-argument constructor, which ORMLite needs to build the rows it reads.
	 */
	public KV() 
	{}
}
