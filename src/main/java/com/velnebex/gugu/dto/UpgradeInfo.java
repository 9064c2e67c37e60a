/*
 * Describes the server's answer about a newer app version and decides whether to offer it.
 */
package com.velnebex.gugu.dto;

import com.dratera.lib.util.StringUtil;

public class UpgradeInfo
{
	/**
	 * 无升级
	 */
	private static final int UPGRADE_TYPE_NONE = 0;

	/**
	 * 用户确认升级
	 */
	private static final int UPGRADE_TYPE_PROMOTE = 1;

	/**
	 * 升级信息
	 */
	public String new_version;

	/**
	 * 软件下载网址
	 */
	public String url;

	/**
	 * 升级时提示信息
	 */
	public String desc = "发现新版本，点击确认升级";

	/**
	 * 是否需要升级
	 */
	public int updatetype = UPGRADE_TYPE_NONE;

	@Override
	public String toString()
	{
		return "UpgradeInfo [updatetype=" + updatetype + ", desc=" + desc
				+ ", new_version=" + new_version + ", url=" + url + "]";
	}

	/**
	 * True only when the type is 1 and a download url is present; type 0, the default, or any
	 * other value gives false.
	 */
	public boolean shouldUpgrade()
	{
		return updatetype == UPGRADE_TYPE_PROMOTE
				&& !StringUtil.isNullOrEmpty(url);
	}
}
