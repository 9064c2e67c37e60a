package com.dratera.lib.load;

/**
 * A download request of ZHLoadAPI.downloadFile and getFile.
 * Nothing fills or reads one (the app's ZHLoadAPI is empty), so it has no fields.
 */
public class HttpDownloadInfo {
}
