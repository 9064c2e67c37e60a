package com.dratera.lib.load;

/**
 * Link conversion; only its result type is used, by ZHLoadAPI.convertLink, which the app leaves
 * empty.
 */
public class LinkToTemplateMgr {

	/** The result of ZHLoadAPI.convertLink. */
	public static class LinkConvertResult {
	}
}
