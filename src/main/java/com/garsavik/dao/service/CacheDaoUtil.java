/*
 * Caches objects as JSON in a LitePal table, keyed by the object's class name plus a
 * caller-supplied suffix. cache inserts a new key or updates the stored JSON for an existing one,
 * and query parses the JSON back into the requested class. An optional row limit set by
 * initCacheNumber makes each new key first delete another entry when the table is full.
 */
package com.garsavik.dao.service;

import android.content.ContentValues;

import com.garsavik.dao.domain.CacheBean;
import com.garsavik.util.JSONHelpUtil;
import com.garsavik.util.log.LogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CacheDaoUtil {
	
	/**
	 * Zero means no row limit. initCacheNumber rejects zero but accepts negatives, and since any
	 * count is at least a negative limit, a negative value deletes an entry before every new key
	 * is saved.
	 */
	private static int mCacheNumber = 0;
	/**
	 * 设置加载或者删除缓存的规则
	 * @param cacheNumber  int类型
	 */
	public static void initCacheNumber(int cacheNumber) {
		if (cacheNumber == 0) {
			throw new IllegalArgumentException("cache number isn't 0");
		}
		mCacheNumber = cacheNumber;
	}
	/**
	 * 写入缓存
	 * @param obj 对象
	 * @param assist 附加到key值后的字符串
	 */
	public static void cache(Object obj,String assist) {
		
		if (obj == null) {
			throw new IllegalArgumentException("cache result is null..");
		}
		
		//转换成JSON字符串
		String objJsonStr = JSONHelpUtil.toJSON(obj);
		//实体类转换为缓存数据库实体类
		CacheBean cacheBean = new CacheBean(obj.getClass().getName() + assist, objJsonStr);
		//判断是否有 重复的   如果有重复的就更新，没有就加入
		List<CacheBean> findJsonBean = DataSupport.where("cacheKey = ?",obj.getClass().getName() + assist)
				.find(CacheBean.class);
		if (findJsonBean == null || findJsonBean.size() == 0) {
			//判断如果表中数据达到设置的数据库最大数时删除该表中一条数据
			if (mCacheNumber != 0) {
				int countJsonBean = DataSupport.count(CacheBean.class);
				// With limit 3 and 3 rows stored, a new key deletes one entry first and leaves 3
				// rows after saving.
				if (countJsonBean >= mCacheNumber) {
					// The entry removed is the first row findAll returns; deleting by its key
					// removes every row that shares that key.
					CacheBean jsonBean = DataSupport.findAll(CacheBean.class).get(0);
					DataSupport.deleteAll(CacheBean.class, "cacheKey = ?" ,jsonBean.getCacheKey());
				}
			}
			boolean jsonResult = cacheBean.save();
			LogUtils.printE("加入缓存 = " + jsonResult + "  name = " + obj.getClass().getSimpleName());
		} else {
			int updateJsonBean = updateCache(cacheBean);
			LogUtils.printE("更新缓存" + obj.getClass().getSimpleName() +"   更新条数 = " + updateJsonBean);
		}
		
		
	}
	/**
	 * 查询方法
	 * @param clazz  查询对象类型
	 */
	public static <T> T query(Class<T> clazz ,String assist) {
		//转换成数据库类型查询  条件为 key值
		List<CacheBean> jsonBeans = DataSupport.where("cacheKey = ?"
				,clazz.getName() + assist).find(CacheBean.class);
		//如果找到就将JSON字符串转换成实体类
		T json = null;
		// When several rows share a key, the first one returned is used; no match gives null.
		if (jsonBeans != null && jsonBeans.size() > 0) {
			CacheBean cacheBean = jsonBeans.get(0);
			String cacheObjJsonStr = cacheBean.getCacheObjJsonStr();
			json = JSONHelpUtil.parseObject(cacheObjJsonStr, clazz);
		} else {
			json = null;
		}
		return json;
	}
	/**
	 * 清除缓存
	 */
	public static void clearCache() {
		// Does the same as clearAll: deletes every cached row.
		DataSupport.deleteAll(CacheBean.class);
	}
	/**
	 * 更新缓存数据
	 */
	private static int updateCache(CacheBean cacheBean) {
		
		String cacheKey = cacheBean.getCacheKey();
		ContentValues values = new ContentValues();
		values.put("cacheObjJsonStr", cacheBean.getCacheObjJsonStr());
		// Only the JSON column is rewritten; the key stays the same. The count returned is the
		// number of matching rows.
		int updateAll = DataSupport.updateAll(CacheBean.class, values, "cacheKey = ?"
				, cacheKey);
		return updateAll;
		
	}
	/**
	 * 清除缓存
	 */
	public static void clearAll() {
		
		DataSupport.deleteAll(CacheBean.class);
		
	}
}
