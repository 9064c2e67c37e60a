/*
 * Declares the cache operations the app supplies. Entries are stored and read by key, each with a
 * modification time and a max id that can be given and read as text or as a number.
 */
package com.dratera.lib;

import java.io.Serializable;

/**
 * How the app caches server data: whether a url is cached, and reading and writing entries by key.
 */
public interface ICacheManager {

	boolean shouldSupportCache(String url);

	String getMaxIdAsString(String cacheKey);

	Long getMaxId(String cacheKey);

	/** When the entry was cached, or -1 if unknown. */
	long getCacheTime(String cacheKey);

	/** The server time of the cached entry, or -1 if unknown. */
	long getCacheServerTime(String cacheKey);

	Object getCacheData(String key);

	void cacheData(String key, Serializable obj, long lastModify, String maxId);

	void cacheData(String key, Serializable obj, long lastModify, Long maxId);
}
