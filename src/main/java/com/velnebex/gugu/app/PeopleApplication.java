/*
 * Sets up process-wide services when the app starts. It gives the shared library wrapper its API
 * loader, environment type, URI schema, activity proxy and a cache manager. It then registers with
 * WeChat and configures Umeng analytics. Static fields expose the activity proxy and the latest
 * location to the rest of the app.
 */
package com.velnebex.gugu.app;

import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.dto.DBMgr;
import com.velnebex.gugu.dto.Loc;
import com.velnebex.gugu.uri.AUriMgr;
import com.umeng.analytics.MobclickAgent;
import com.dratera.lib.AppStyle;
import com.dratera.lib.ICacheManager;
import com.dratera.lib.StaticWrapper;
import com.dratera.lib.ZHApplication;
import com.dratera.lib.util.WeChatUtil;

import java.io.Serializable;

public class PeopleApplication extends ZHApplication
{
	private AppStyle appStyle;

	public static Loc LATEST_LOC = null;

	public static final String LAZY_DIR = "baseweb";
	public static String[] LAZY_WEB_FILES;

	/**
	 * Set in onCreate and also handed to StaticWrapper, so both refer to the same proxy.
	 */
	public static PeopleActivityProxy ACTProxy;

	@Override
	public void onCreate() {
		super.onCreate();

		appStyle = new AppStyle();
		appStyle.setRootDir("zhpeople");

		StaticWrapper.SetLoadApi(ZHApis.getHttpLoadAPI());
		StaticWrapper.SetEnvType(GGConfig.ENV_TYPE);
		StaticWrapper.SetSchemaString(AUriMgr.SCHEMA_BLOG());

		// 设置基本信息
		ACTProxy = new PeopleActivityProxy();
		StaticWrapper.SetBaseAcivityProxy(ACTProxy);

		// Every URL counts as cacheable, and no max id or timing data is kept (null or -1).
		// Entries are stored and read by key through the DBMgr cache DAO; lastModify and maxId are
		// ignored.
		StaticWrapper.SetCacheMgr(new ICacheManager() {
          
			@Override
			public boolean shouldSupportCache(String url) {
				return true;
			}
			
			@Override
			public String getMaxIdAsString(String cacheKey) {
				return null;
			}
			
			@Override
			public Long getMaxId(String cacheKey) {
				return null;
			}
			
			@Override
			public long getCacheTime(String cacheKey) {
				return -1;
			}
			
			@Override
			public long getCacheServerTime(String cacheKey) {
				return -1;
			}
			
			@Override
			public Object getCacheData(String key) {
				return DBMgr.getMgr().getCacheDao().get(key);
			}
			
			@Override
			public void cacheData(String key, Serializable obj, long lastModify, String maxId) {
				DBMgr.getMgr().getCacheDao().set(key, obj);
			}
			
			@Override
			public void cacheData(String key, Serializable obj, long lastModify, Long maxId) {
				DBMgr.getMgr().getCacheDao().set(key, obj);
			}
		});

		//微信登陆
		getWeChatUtil().regToWc();
		
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	private static final String WX_DAODING_KEY = "WX_DAODING_APP_ID_PLACEHOLDER";
	private static final String WX_DAODING_DEBUG_KEY = "WX_DAODING_DEBUG_APP_ID_PLACEHOLDER";
	
	private static final String WX_BLOG_KEY = "WX_BLOG_APP_ID_PLACEHOLDER";
	private static final String WX_BLOG_DEBUG_KEY = "WX_BLOG_DEBUG_APP_ID_PLACEHOLDER";
	
	public static WeChatUtil getWeChatUtil()
	{
		// Env types 1 and 2 use the blog debug id, 4 uses the daoding id, and any other value uses
		// the blog id.
		switch (StaticWrapper.GetEnvType())
		{
		case 1:
		case 2:
			return WeChatUtil.getInstance(WX_BLOG_DEBUG_KEY);

		case 4:
			return WeChatUtil.getInstance(WX_DAODING_KEY);

		default:
			return WeChatUtil.getInstance(WX_BLOG_KEY);
		}
	}

	

	@Override
	public AppStyle getAppStyle()
	{
		return appStyle;
	}

	/**
	 * Empty body, so exception messages sent here are dropped.
	 */
	@Override
	public void sendException(String exceptionMsg)
	{
	}
}
