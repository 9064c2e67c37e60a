/*
 * Keeps process-wide settings in static fields. The app registers its proxy, load API, cache
 * manager, URI scheme and environment through the Set methods, and lib code reads them through the
 * getters. Nothing here checks that a setter ran first.
 */
package com.dratera.lib;

import android.content.Context;

import com.dratera.lib.load.ZHLoadAPI;

/**
 * The lib's global settings, filled in by the application when it starts.
 */
public class StaticWrapper {

	/** The application context; ZHApplication.onCreate sets it. */
	public static Context APP_CONTEXT;

	/** This build is a release: the ViewServer debugging hooks of ZHActivityProxy stay off. */
	private static final boolean RELEASE = true;

	private static ZHActivityProxy activityProxy;
	private static ZHLoadAPI loadApi;
	private static ICacheManager cacheMgr;
	private static String schemaString;
	/**
	 * 0 until SetEnvType is called.
	 */
	private static int envType;

	public static void SetBaseAcivityProxy(ZHActivityProxy proxy) {
		activityProxy = proxy;
	}

	/**
	 * The proxy set by the app, or a plain ZHActivityProxy when none is set; never null.
	 */
	public static ZHActivityProxy getBaseActivityProxy() {
		// Created on first request, so an app that never calls SetBaseAcivityProxy still gets a
		// plain instance.
		if (activityProxy == null) {
			activityProxy = new ZHActivityProxy();
		}
		return activityProxy;
	}

	public static void SetLoadApi(ZHLoadAPI api) {
		loadApi = api;
	}

	public static ZHLoadAPI getLoadApi() {
		// Null until SetLoadApi is called; ZHLoadManager calls through it without a check, so it
		// must be set before any download starts.
		return loadApi;
	}

	public static void SetCacheMgr(ICacheManager mgr) {
		cacheMgr = mgr;
	}

	public static ICacheManager getCacheMgr() {
		return cacheMgr;
	}

	/** The scheme of the app's own URIs. */
	public static void SetSchemaString(String schema) {
		schemaString = schema;
	}

	public static String getSchemaString() {
		return schemaString;
	}

	/** The server environment the app talks to. */
	public static void SetEnvType(int type) {
		envType = type;
	}

	public static int GetEnvType() {
		return envType;
	}

	public static boolean isRelease() {
		return RELEASE;
	}
}
