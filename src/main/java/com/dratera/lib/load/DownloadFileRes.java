/*
 * Carries the path of the finished download back to the caller.
 */
package com.dratera.lib.load;

/**
 * The result of ZHLoadAPI.downloadFile: where the complete file now is.
 */
public class DownloadFileRes {
	public String localPath;
}
