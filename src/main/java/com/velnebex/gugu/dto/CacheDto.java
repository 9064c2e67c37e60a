package com.velnebex.gugu.dto;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dratera.lib.data.OrmDto;

import java.io.Serializable;

/**
 * One cached object, stored serialized under its key; CacheDao reads and writes it.
 */
@DatabaseTable(daoClass = CacheDao.class)
public class CacheDto extends OrmDto
{
	private static final long serialVersionUID = 1L;

	/**
	 * key is the primary key, so caching under an existing key replaces its value.
	 */
	@DatabaseField(columnName = "key", id = true)
	public String key;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public Serializable value;

	public CacheDto() 
	{}
}
