/*
 * A plain holder with public mutable fields, passed to TabBarOnCreateListener when a tab's view is
 * built or selected.
 */
package com.dratera.lib.tabpage;

/**
 * One tab: its label and the id its page is chosen by.
 */
public class ZHTabInfo {

	public String name;
	public int tabId;

	public ZHTabInfo(String name, int tabId) {
		this.name = name;
		this.tabId = tabId;
	}
}
