/*
 * Names the source url and the target path of one download.
 */
package com.dratera.lib.load;

/**
 * A download request of ZHLoadAPI.downloadFile: the file at url, to be written to localPath.
 */
public class HttpDownloadInfo {
	public String url;
	public String localPath;
}
