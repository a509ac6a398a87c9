package com.garsavik.dao.domain;

import org.litepal.crud.DataSupport;

/**
 * 缓存数据库实体类: one cached object as JSON text, under its key (columns cacheKey, cacheObjJsonStr).
 */
public class CacheBean extends DataSupport {

	private String cacheKey;
	private String cacheObjJsonStr;

	public CacheBean(String cacheKey, String cacheObjJsonStr) {
		this.cacheKey = cacheKey;
		this.cacheObjJsonStr = cacheObjJsonStr;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getCacheObjJsonStr() {
		return cacheObjJsonStr;
	}
}
