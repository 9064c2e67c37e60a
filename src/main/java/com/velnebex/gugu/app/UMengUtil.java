/*
 * Reports user actions to MobclickAgent analytics. Each method builds a string map whose "fromuid"
 * is the current user id from PrefUtil, adds keys for that event, and sends the map under a fixed
 * event id. Numbers become strings by concatenating them with "", so a touid of 42 is sent as
 * "42".
 */
package com.velnebex.gugu.app;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengUtil {

	/**
	 * 看某人主页（包括点卡片和点头像）
	 * 
	 * @param context
	 * @param useridother
	 */
	public static void onUserClick(Context context, long useridother) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The user id is read at call time, so the event carries whoever is signed in at the
		// moment it is sent.
		map.put("fromuid", PrefUtil.Instance().getUserId() + "");
		map.put("touid", useridother + "");
		MobclickAgent.onEvent(context, "useravatar", map);
	}

	/**
	 * 卡片切换
	 * 
	 * @param context
	 * @param touid
	 *            被切换到的用户id
	 * @param where
	 *            切换的位置
	 */
	public static void switchCard(Context context, long touid, String where) {
		// The sender is always the current user.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fromuid", PrefUtil.Instance().getUserId() + "");
		map.put("touid", touid + "");
		map.put("where", where);
		MobclickAgent.onEvent(context, "switchcard", map);
	}

	/**
	 * 同意同步通讯录时
	 * 
	 * @param context
	 */
	public static void agreeSyncContact(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fromuid", PrefUtil.Instance().getUserId() + "");
		// This method shares the "synccontact" event id with refuseSyncContact. Only isagree tells
		// the two apart: "1" here and "0" there.
		map.put("isagree", "1");
		MobclickAgent.onEvent(context, "synccontact", map);
	}

	/**
	 * 拒绝同步通讯录时
	 * 
	 * @param context
	 */
	public static void refuseSyncContact(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fromuid", PrefUtil.Instance().getUserId() + "");
		map.put("isagree", "0");
		MobclickAgent.onEvent(context, "synccontact", map);
	}

	/**
	 * 打电话的统计
	 * 
	 * @param context
	 * @param touid
	 */
	public static void dial(Context context, long touid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fromuid", PrefUtil.Instance().getUserId() + "");
		map.put("touid", "" + touid);
		MobclickAgent.onEvent(context, "dial", map);
	}
}
