/*
 * Holds the root folder name that the app sets; getRootDir returns null until setRootDir is
 * called.
 */
package com.dratera.lib;

/**
 * The app's storage settings: the name of its root folder.
 */
public class AppStyle {

	private String rootDir;

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public String getRootDir() {
		return rootDir;
	}
}
